/*
 * Walks every chunk inside a world's border and generates each one, spreading the work over server
 * ticks. getAllChunks builds the list of chunk corner coordinates, and pregen starts a repeating
 * task that takes chunks from the end of that list backwards. For each chunk it calls
 * ListenerClass's generate and builds a ChunkL. The task saves chunks at the quarter points and
 * again when the list runs out.
 */
package me.ralnovex.moreores;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.ralnovex.moreos.objects.ChunkL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Pregenerate {
	Plugin plugin = Main.getPlugin(Main.class);
	static Pregenerate pregen;
	/**
	 * Chunks still to handle per run, as the next list index; it counts down to -1.
	 */
	public HashMap<String, Integer> time = new HashMap<>();
	/**
	 * Scheduler task id per run, kept so the task can cancel itself.
	 */
	public HashMap<String, Integer> taskID = new HashMap<>();
	Main main = Main.getPlugin(Main.class);

	public void pregen(World w, CommandSender sender) {
		List<Point2D> chunks = getAllChunks(w);
    	int size = chunks.size();
    	sender.sendMessage(ChatColor.DARK_PURPLE + "Size: " + chunks.size() + " chunks");
    	BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
    	Random rand = new Random();
    	// The random suffix lets several runs on the same world keep separate map entries.
    	String key = w.getName() + rand.nextInt();
    	time.put(key, size - 1);
    	// Runs on the main thread every tick with no first delay.
    	taskID.put(key, scheduler.scheduleSyncRepeatingTask(plugin, () -> {
    		// The "Speed" config value is read each tick, so a change applies at once; it sets how
    		// many chunks one tick handles, and zero handles none.
    		int speed = plugin.getConfig().getInt("Speed");
    		while(speed != 0) {
    			// A negative counter means index 0 was done, so the run saves, reports, stops its
    			// task and drops its counter.
    			if(time.get(key) < 0) {
    				main.saveChunks();
    				sender.sendMessage(CreateLang.getString(ChatColor.GREEN, "Finish"));
    				Bukkit.getScheduler().cancelTask(taskID.get(key));
    				time.remove(key);
    				break;
    			}
    			final Point2D coords = chunks.get(time.get(key));
    			final int x = roundDown((int)Math.round(coords.getX()), 16);
    			final int z = roundDown((int)Math.round(coords.getY()), 16);
    			sender.sendMessage(ChatColor.LIGHT_PURPLE + "X: " + x + " Z: " + z);
    			ListenerClass.get().generate(w, x, z);
    			new ChunkL(w, x, z);
    			// With 8 chunks the counter starts at 7 and saves happen at 6, 4 and 2; at these
    			// points the "Left" message is skipped.
    			if(time.get(key) == size/2 || time.get(key) == size/4 || time.get(key) == (3 * size)/4) {
    				main.saveChunks();
    				time.put(key, time.get(key) - 1);
    			}else {
    				sender.sendMessage(ChatColor.BLUE + "Left: " + time.get(key));
        			time.put(key, time.get(key) - 1);
    			}
    			speed -= 1;
    		}
    	}, 0, 1));
	}
	
	public List<Point2D> getAllChunks(World w) {
		List<Point2D> chunks = new ArrayList<>();
		// Border size 100 centred on 0 gives radius 50, x from -50 to 46, floored to -64 through
		// 32: 7 values per axis, 49 chunks.
		double radius = w.getWorldBorder().getSize() / 2;
		Location center = w.getWorldBorder().getCenter();
		// Steps one chunk, or 16 blocks, at a time from one side of the border to the other.
		for(int x = center.getBlockX() - (int)Math.round(radius); x < center.getBlockX() + radius; x = x + 16) {
			for(int z = center.getBlockZ() - (int)Math.round(radius); z < center.getBlockZ() + radius; z = z + 16) {
				chunks.add(new Point2D.Double(roundDown(x, 16.0), roundDown(z, 16.0)));
			}
		}
		return chunks;
	}
	
	public static int roundDown(int num, double multiple) {
		// Rounds towards negative infinity: 37 gives 32 and -20 gives -32.
		return (int)(Math.floor(num / multiple) * multiple);
	}
	
	/**
	 * One shared instance is created on first call, so all callers share the same run maps.
	 */
	public static Pregenerate get() {
		if(pregen == null) {
			pregen = new Pregenerate();
		}
		return pregen;
	}
}
