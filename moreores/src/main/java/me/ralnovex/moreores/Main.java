/*
 * Runs the More Ores Bukkit plugin: onEnable loads lang.yml, reconciles config.yml with the
 * bundled defaults and the storage config, registers the listener, permissions, tab completer and
 * crafting and smelting recipes, then builds the MoreOresAPI singleton; onDisable writes the
 * tracked chunks out. The static instance, LANG and item fields are shared with other classes, and
 * item must be filled before MoreOresAPI.get() first runs because the API copies it once. Recipe
 * keys carry the reloads counter, and the rest of the class offers helpers for worlds, language
 * matching, items, heads and location strings.
 */
package me.ralnovex.moreores;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.th0rgal.oraxen.items.OraxenItems;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ralnovex.moreos.objects.ChunkL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Assigned at the start of onEnable, so getInstance returns null before the plugin is enabled.
	 */
	public static Main instance;
	public static YamlConfiguration LANG;
	public static File LANG_FILE;
	/**
	 * Names of crafted items that have no Heads entry; onEnable fills this list and
	 * MoreOresAPI.setup appends it to its items list.
	 */
	public static List<String> item = new ArrayList<>();
	/**
	 * Appended to every recipe key, so each value produces a different set of NamespacedKeys.
	 */
	public int reloads = 0;
	ChunkL chunkLoc = new ChunkL();
	
	public void onEnable(){
		instance = this;
		// Language loading comes first because it calls Lang.setFile before CreateLang.getString
		// is used for the storage header just below.
		loadLang();

	    CustomConfig.setup();
	    CustomConfig.get().options().header(CreateLang.getString(null, "StorageHeader"));
	    
	    // Each world named under "Remove Ores" is added to "Worlds" when "All Worlds" is true and
	    // removed from it when false, saving after each change.
	    for(String s : getConfig().getStringList("Remove Ores")){
	    	if(getConfig().getBoolean("All Worlds") && !getConfig().getList("Worlds").contains(s)){
	    		List<String> l = getConfig().getStringList("Worlds");
	    		l.add(s);
	    		getConfig().set("Worlds", l);
	    		saveConfig();
	    	}
	    	if(!getConfig().getBoolean("All Worlds") && getConfig().getList("Worlds").contains(s)){
	    		List<String> l = getConfig().getStringList("Worlds"); l.remove(s);
	    		getConfig().set("Worlds", l); saveConfig();
	    	}
	    }
	    // saveDefaultConfig writes the bundled config.yml only if no file exists yet; updateConfig
	    // then adds keys the existing file lacks.
	    getConfig().options().copyDefaults(true); saveDefaultConfig();
	    updateConfig();
	    CustomConfig.get().options().copyDefaults(true);
	    CustomConfig.save(); CustomConfig.update();
	    
	    // Swaps the GOLD_PICKAXE entry in "Tools" for GOLDEN_PICKAXE, the Material name current
	    // Bukkit uses.
	    if(getConfig().getStringList("Tools").contains("GOLD_PICKAXE")){
	    	List<String> l = getConfig().getStringList("Tools");
	    	l.remove("GOLD_PICKAXE"); l.add("GOLDEN_PICKAXE");
	    	getConfig().set("Tools", l); saveConfig();
	    }
	    
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new ListenerClass(), this);
		pm.addPermission(new Permission("moreores.generate"));
		pm.addPermission(new Permission("moreores.clear"));
		pm.addPermission(new Permission("moreores.remove"));
		pm.addPermission(new Permission("moreores.reload"));
		pm.addPermission(new Permission("moreores.give"));
		UUIDss.setUUIDs();
		
		getCommand("moreores").setTabCompleter(new ConstructTabCompleter());
		
		// These are added before MoreOresAPI.get() below, whose one-time setup copies this list
		// into its items.
		item.add("Dolphin Pants"); item.add("Chestplate of the Drowned");
		item.add("Noncombustible Boots"); item.add("Unstable TNT");
		item.add("Corrupted Helmet"); item.add("Corrupted Chestplate");
		item.add("Corrupted Leggings"); item.add("Corrupted Boots");
		item.add("Ice Boots");
		
		setupRecipes();
		
		Storage.setup();
		MoreOresAPI.get();
		
		// The listener's region flag is only set when a plugin called Regionerator is loaded.
		if(getServer().getPluginManager().getPlugin("Regionerator") != null) ListenerClass.region = true;
		
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + "More Ores Loaded Successfully! :-D");
	}
	
	public void onDisable(){
		saveChunks();
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + "More Ores Shut Down Successfully! :-D");
	}
	
	/**
	 * Writes each tracked chunk's path and z value into the storage config, then clears the list,
	 * so a second call does not write the same chunks again before saving.
	 */
	public void saveChunks(){
		for(ChunkL l : chunkLoc.getChunks()){
			CustomConfig.addToConfig(l.getPath(), l.getZ());
		}
		chunkLoc.getChunks().clear();
		CustomConfig.get().options().copyDefaults(true);
	    CustomConfig.save();
	}
	
	/**
	 * Skipped entirely unless the config's "Enabled" flag is true. In each shaped recipe below,
	 * 'L' is the ingredient and a space is an empty slot; a null third row gives a two-row recipe,
	 * e.g. Golden Medkit is four Medkits in a 2x2 square.
	 */
	@SuppressWarnings("deprecation")
	public void setupRecipes(){
		if(!getConfig().getBoolean("Enabled")) return;
		
		createRecipe("Other", "Dolphin Pants", "Liquid Ingot", "LLL", "L L", "L L");
		createRecipe("Other", "Chestplate of the Drowned", "Liquid Ingot", "L L", "LLL", "LLL");
		createRecipe("Other", "Noncombustible Boots", "Liquid Ingot", "L L", "L L", null);
		
		createRecipe("Ores", "Fire Crystal", "Fire Ore", "LLL", "LLL", "LLL");
		createRecipe("Ores", "Golden Medkit", "Medkit", "LL", "LL", null);
		createRecipe("Ores", "Medkit", "Health Ore", "LL", "LL", null);
		createRecipe("Ores", "Upgraded Pearl", "Pearl Fragment", "LL", "LL", null);
		createRecipe("Ores", "Rush Pearl", "Pearl Fragment", "LLL", "LLL", "LLL");
		createRecipe("Ores", "Pure Corruption", "Corrupted Ore", "LLL", "LLL", "LLL");
		createRecipe("Ores", "Ice Helmet", "Ice Ore", "LLL", "L L", null);
		
		createRecipe("Other", "Corrupted Helmet", "Corrupted Ore", "LLL", "L L", null);
		createRecipe("Other", "Corrupted Chestplate", "Corrupted Ore", "L L", "LLL", "LLL");
		createRecipe("Other", "Corrupted Leggings", "Corrupted Ore", "LLL", "L L", "L L");
		createRecipe("Other", "Corrupted Boots", "Corrupted Ore", "L L", "L L", null);
		createRecipe("Other", "Ice Boots", "Ice Ore", "L L", "L L", null);
		
		createShapelessRecipe("Other", "Unstable TNT", "Explosive Ore", "TNT");
		
		// Scuba Helmet gets a shaped recipe, a turtle helmet ringed by eight Liquid Ingots; every
		// other enabled head with a Material entry, plus Liquid Ore, gets a furnace recipe that
		// smelts the head item.
		for(Heads head : Heads.values()){
			if(head.getName().equals("Scuba Helmet") && getConfig().getBoolean("Ores.Scuba Helmet.Enabled")){
				
				NamespacedKey key = new NamespacedKey(this, "moreores_" + head.getName().replace(' ', '_') + reloads);
				ShapedRecipe scuba = new ShapedRecipe(key, Item.get().getStack(head.getName(), 
						ChatColor.YELLOW + head.getName(), getConfig().getInt("Ores.Scuba Helmet.Craft Amount")));
				ItemStack l = Item.get().getStack("Liquid Ingot", ChatColor.YELLOW + "Liquid Ingot", 1);
				
				RecipeChoice rc = new RecipeChoice.ExactChoice(l);
				
				scuba.shape("LLL", "LTL", "LLL");
				scuba.setIngredient('L', rc);
				scuba.setIngredient('T', Material.TURTLE_HELMET);
				Bukkit.addRecipe(scuba);
				
			}else if(getConfig().getBoolean("Ores." + head.getName() + ".Enabled") &&
					(getConfig().contains("Ores." + head.getName() + ".Material") || head.getName().equals("Liquid Ore"))){

				NamespacedKey key = new NamespacedKey(this, "moreores_" + head.getName().replace(' ', '_') + reloads);
				ItemStack l = Item.get().getStack(head.getName(), ChatColor.YELLOW + head.getName(), 1);
				
				RecipeChoice rc = new RecipeChoice.ExactChoice(l);
				
				ItemStack m = null;
				
				if(head.getName().equals("Liquid Ore")) m = Item.get().getStack("Liquid Ingot", ChatColor.YELLOW + "Liquid Ingot", getConfig().getInt("Ores.Liquid Ore.Smelt Amount"));
				else{
					// Lowercased for the Oraxen ID lookup and uppercased for Material, so an
					// Oraxen item with the same ID wins over a vanilla Material; the amount
					// defaults to 1 when "Smelt Amount" is absent.
					String mat = getConfig().getString("Ores." + head.getName() + ".Material").toLowerCase();
					int amount = 1;
					if(getConfig().contains("Ores." + head.getName() + ".Smelt Amount"))
						amount = getConfig().getInt("Ores." + head.getName() + ".Smelt Amount");
					if(getServer().getPluginManager().getPlugin("Oraxen") != null && OraxenItems.exists(mat)){
						m = OraxenItems.getItemById(mat).build();
						m.setAmount(amount);
					}else if(Material.getMaterial(mat.toUpperCase()) != null)
						m = new ItemStack(Material.getMaterial(mat.toUpperCase()), amount); 
				}

				// No furnace recipe is added when no result was found, when the result is air, or
				// for Liquid Ore while Liquid Ingot is disabled.
				if(m != null && !(head.getName().equals("Liquid Ore") && !getConfig().getBoolean("Ores.Liquid Ingot.Enabled")) && m.getType() != Material.AIR){
					
					// The furnace recipe gives 0.2 experience with an 80-tick cook time;
					// ExactChoice means only the plugin's own head item is accepted as input.
					Bukkit.addRecipe(new FurnaceRecipe(key, m, rc, 0.2f, 80));
					
				}
			}
		}
		
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	/**
	 * Registers nothing unless section.name.Enabled is true; the result amount comes from
	 * section.name.Craft Amount.
	 */
	public void createRecipe(String section, String name, String ingredient, String row1, String row2, String row3){
		if(!getConfig().getBoolean(section + "." + name + ".Enabled")) return;

		NamespacedKey key = new NamespacedKey(this, "moreores_" + name.replace(' ', '_') + reloads);
		ShapedRecipe recipe = new ShapedRecipe(key, Item.get().getStack(name, ChatColor.YELLOW + name, 
				getConfig().getInt(section + "." + name + ".Craft Amount")));
		ItemStack l = Item.get().getStack(ingredient, ChatColor.YELLOW + ingredient, 1);
		
		// ExactChoice only accepts stacks matching the plugin's item, so a plain vanilla item of
		// the same type does not fit the recipe.
		RecipeChoice rc = new RecipeChoice.ExactChoice(l);
		
		if(row3 == null) recipe.shape(row1, row2);
		else recipe.shape(row1, row2, row3);
		
		recipe.setIngredient('L', rc);
		Bukkit.addRecipe(recipe);
	}
	
	public void createShapelessRecipe(String section, String name, String ingredient1, String ingredient2){
		if(!getConfig().getBoolean(section + "." + name + ".Enabled")) return;
		
		NamespacedKey key = new NamespacedKey(this, "moreores_" + name.replace(' ', '_') + reloads);
		ShapelessRecipe recipe = new ShapelessRecipe(key, Item.get().getStack(name, ChatColor.YELLOW + name, 
				getConfig().getInt(section + "." + name + ".Craft Amount")));
		
		// An ingredient that Item has no stack for is taken as a Material name, e.g. "TNT". A null
		// ingredient2 gives a one-ingredient recipe.
		ItemStack item = null;
		if((item = Item.get().getStack(ingredient1, ChatColor.YELLOW + ingredient1, 1)) == null)
			item = new ItemStack(Material.getMaterial(ingredient1));
		RecipeChoice rc = new RecipeChoice.ExactChoice(item);
		recipe.addIngredient(rc);
		if(ingredient2 != null){
			if((item = Item.get().getStack(ingredient2, ChatColor.YELLOW + ingredient2, 1)) == null)
				item = new ItemStack(Material.getMaterial(ingredient2));
			rc = new RecipeChoice.ExactChoice(item);
			recipe.addIngredient(rc);
		}

		Bukkit.addRecipe(recipe);
	}
	
	/**
	 * Does nothing when config.yml is absent. Otherwise every key of the loaded config, which
	 * includes the bundled defaults while copyDefaults is on, that the file lacks is copied in;
	 * values already in the file are kept, and the file is rewritten only when a key was added.
	 */
	public void updateConfig(){
		try{ 
		if(new File(getDataFolder() + "/config.yml").exists()){
		
		boolean changesMade = false;
		
		YamlConfiguration tmp = new YamlConfiguration();
		tmp.load(getDataFolder() + "/config.yml");
		
		Set<String> newKeys = getConfig().getKeys(true);
		
		for(String str : newKeys){
    		if(!tmp.getKeys(true).contains(str)){
    			tmp.set(str, getConfig().get(str));
    			changesMade = true;
    		}
		}
		
		if(changesMade) tmp.save(getDataFolder() + "/config.yml");
		// The header is set on the in-memory config, not on the file just saved.
		getConfig().options().header(CreateLang.getString(null, "Config Explanation"));
		}
		}catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any first argument goes to Commands.oneLevel; with no arguments the help text is shown.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(!cmd.getName().equalsIgnoreCase("moreores")){ return false; }
		
		Commands command = new Commands();
		
		if(args.length >= 1) return command.oneLevel(sender, cmd, label, args, this);
		else return command.help(sender);
	}
	
	/**
	 * Tries the exact name first, then with underscores turned into spaces, so "My_World" can find
	 * a world named "My World"; null if neither is loaded.
	 */
	public World getWorld(String w){
		if(Bukkit.getWorld(w)!=null && Bukkit.getWorlds().contains(Bukkit.getWorld(w))){
			return Bukkit.getWorld(w);
		}
		if(Bukkit.getWorld(w.replace('_', ' '))!=null && Bukkit.getWorlds().contains(Bukkit.getWorld(w.replace('_', ' ')))){
			return Bukkit.getWorld(w.replace('_', ' '));
		}
		return null;
	}
	
	/**
	 * Compares after stripping colour codes and turning spaces into underscores, ignoring case, so
	 * "Fire Ore" matches a language value "§cfire_ore".
	 */
	public static boolean langEquals(String s, String path){
		if(ChatColor.stripColor(s.replace(' ', '_')).equalsIgnoreCase(ChatColor.stripColor(CreateLang.getString(null, path).replace(' ', '_'))))
			return true;
		return false;
	}

	/**
	 * The amount is args[1] when it parses as an int, otherwise 1; the item is looked up by the
	 * path CreateLang.getPath gives for n, and the player is told the amount and name.
	 */
	public ItemStack getItem(Player player, String n, String[] args){
		int x = 1;
		if((args.length >= 2) && isNumeric(args[1])){
			x = Integer.parseInt(args[1]);
		}
		ItemStack i = Item.get().getStack(CreateLang.getPath(n), ChatColor.YELLOW + n, x);
		player.sendMessage(CreateLang.getString(ChatColor.YELLOW, "Recieved Item")
    					.replace("[amount]", Integer.toString(x)).replace("[item]", n));
		
		return i;
	}

	/**
	 * True only for strings Integer.parseInt accepts, so "1.5" and "3000000000" give false.
	 */
	public boolean isNumeric(String strNum) {
    	if (strNum == null) {
        	return false;
    	}
    	try {
        	Integer.parseInt(strNum);
    	} catch (NumberFormatException nfe) {
        	return false;
    	}
    	return true;
	}
	
	/**
	 * Reads a value from a "key=value," text, ending at the next comma or else at "}". For
	 * "{x=1.5,y=64}", key x starts at 1, ends at the comma at 6 and gives "1.5"; key y finds no
	 * later comma and ends at the "}" at 11, giving "64". It returns null when the key or both
	 * terminators are absent.
	 */
	public static String getValue(String from, String key) {
		final int valueStart = from.indexOf(key + "=");
		if (valueStart == -1)
			return null;
		int valueEnd = from.indexOf(",", valueStart + key.length());
		if (valueEnd == -1)
			valueEnd = from.indexOf("}", valueStart + key.length());
		if (valueEnd == -1)
			return null;
		return from.substring(valueStart + key.length() + 1, valueEnd);
	}
	
	/**
	 * Each field is pulled out with getValue and parsed, and the world is resolved by name through
	 * Bukkit.getWorld.
	 */
	public static Location deserializeLocation(String location) {
		return new Location(Bukkit.getWorld(getValue(location, "world")), Double.parseDouble(getValue(location, "x")),
				Double.parseDouble(getValue(location, "y")), Double.parseDouble(getValue(location, "z")),
				Float.parseFloat(getValue(location, "pitch")), Float.parseFloat(getValue(location, "yaw")));
	}

	/**
	 * Matches the Heads name ignoring case and returns a clone, so callers can change the stack
	 * without touching the one getItemStack returned; null when nothing matches.
	 */
	public static ItemStack getHead(String name) {
		for (Heads item : Heads.values()) {
			if (item.getName().equalsIgnoreCase(name)) {
				return item.getItemStack().clone();
			}
		}
		return null;
	}
	
	/**
	 * An empty url gives a bare player head. Otherwise a profile with the UUID from
	 * UUIDss.getUUID(name) and a "textures" property holding url is written into the skull meta's
	 * private profile field by reflection; if that fails, the trace is printed and the head keeps
	 * its meta without the profile.
	 */
	public static ItemStack createSkull(String url, String name) {
		ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
		if (url.isEmpty())
			return head;
		SkullMeta headMeta = (SkullMeta) head.getItemMeta();
		GameProfile profile = new GameProfile(UUIDss.getUUID(name), null);
		profile.getProperties().put("textures", new Property("textures", url));
		
		try {
			Field profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(headMeta, profile);
			
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
			error.printStackTrace();
		}
		head.setItemMeta(headMeta);
		return head;
	}
	
	/**
	 * When lang.yml is missing, the bundled copy is saved to disk and handed to Lang, and the
	 * method returns there before LANG and LANG_FILE are set. If no bundled copy exists, the new
	 * empty file is loaded below instead.
	 */
	public YamlConfiguration loadLang() {
		File lang = new File(getDataFolder(), "lang.yml");
		if (!lang.exists()) {
			try {
				getDataFolder().mkdir();
				lang.createNewFile();
				InputStream defConfigStream = getResource("lang.yml");
				if (defConfigStream != null) {
					YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
					defConfig.save(lang);
					Lang.setFile(defConfig);
					return defConfig;
				}
			} catch (IOException e) {
				e.printStackTrace();
				getLogger().severe("{MoreOres} Couldn't create language file.");
				getLogger().severe("{MoreOres} This is a fatal error. Now disabling");
				// Disabling the plugin here does not stop the rest of this method, which still
				// loads whatever file exists.
				this.setEnabled(false);
			}
		}
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(lang);

		// Only entries with no string in the file get their default, so edited translations
		// survive each load.
		for (Lang item : Lang.values()) {
			if (conf.getString(item.getPath()) == null) {
				conf.set(item.getPath(), item.getDefault());
			}
		}
		
		Lang.setFile(conf);
		LANG = conf;
		LANG_FILE = lang;
		try {
			conf.options().header("Use § for color codes (e. g. §3)");
			// A save failure only logs a warning; the loaded configuration is still returned and
			// used.
			conf.save(getLangFile());
		} catch (IOException e) {
			getLogger().warning("{MoreOres} Failed to save lang.yml.");
			getLogger().warning("{MoreOres} Report this stack trace to the developer.");
			e.printStackTrace();
		}
		return conf;
	}
	public YamlConfiguration getLang() {
		return LANG;
	}
	public File getLangFile() {
		return LANG_FILE;
	}
	
}
