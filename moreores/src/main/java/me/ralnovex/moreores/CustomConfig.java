package me.ralnovex.moreores;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Storage.yml in the plugin's data folder. Chunk records are lists of corner z values under
 * "Chunks.<world>.<corner x>", and "Players", "Players2" and "Players3" list player UUIDs.
 */
public class CustomConfig {

	private static File file;
	private static FileConfiguration customFile;
	
	/**
	 * Loads the file; a missing file gives an empty configuration, and save creates it.
	 */
	public static void setup(){
		file = new File(Main.getPlugin(Main.class).getDataFolder(), "Storage.yml");
		customFile = YamlConfiguration.loadConfiguration(file);
	}
	
	public static FileConfiguration get(){
		return customFile;
	}
	
	public static void save(){
		try{
			customFile.save(file);
		}catch(IOException e){
			Bukkit.getConsoleSender().sendMessage(CreateLang.getString(ChatColor.RED, "Storage Warning"));
		}
	}
	
	/**
	 * Adds z to the list at path unless it is there already. The file is not saved.
	 */
	public static void addToConfig(String path, int z){
		List<Integer> list = customFile.getIntegerList(path);
		if(!list.contains(z)){
			list.add(z);
			customFile.set(path, list);
		}
	}
	
	public static boolean isInConfig(String path, int z){
		return customFile.getIntegerList(path).contains(z);
	}
	
	/**
	 * Moves the older version's "Chunk" list of serialized corner locations, such as
	 * "{world=world, x=48.0, y=100.0, z=32.0, pitch=0.0, yaw=0.0}", into "Chunks", then drops it.
	 * The world is read by name, so records of worlds that are not loaded are kept too.
	 */
	public static void update(){
		if(!customFile.contains("Chunk")) return;
		Bukkit.getConsoleSender().sendMessage(CreateLang.getString(ChatColor.YELLOW, "Update"));
		for(String s : customFile.getStringList("Chunk")){
			Location l = Main.deserializeLocation(s);
			addToConfig("Chunks." + Main.getValue(s, "world") + "." + l.getBlockX(), l.getBlockZ());
		}
		customFile.set("Chunk", null);
		save();
	}
}
