// Stand-in of a Minecraft server: three worlds in memory, one player, plug-ins, events, ticks and recipes.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** The border size a world has until someone sets it. */
	public static final double DEFAULT_BORDER = 5.9999968E7;
	public final PrintStream out;
	public final File pluginsFolder;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console;
	private final List<Player> players = new ArrayList<>();

	public Server(File workDir, PrintStream out) {
		this.out = out;
		this.pluginsFolder = new File(workDir, "plugins");
		pluginsFolder.mkdirs();
		console = new ConsoleCommandSender(this);
		for (World w : new World[] { new World("world", World.Environment.NORMAL, -64, 320, 64),
				new World("world_nether", World.Environment.NETHER, 0, 256, 128),
				new World("world_the_end", World.Environment.THE_END, 0, 256, 64) })
			worlds.put(w.getName(), w);
		Bukkit.setServer(this);
	}

	public Player addPlayer(String name) {
		Player p = new Player(name, new Location(getWorld("world"), 0.5, 64, 0.5));
		players.add(p);
		return p;
	}

	/**
	 * This returns the live list, which callers can change, whereas Bukkit's is an unmodifiable
	 * view.
	 */
	public List<Player> getOnlinePlayers() { return players; }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ConsoleCommandSender getConsoleSender() { return console; }
	public World getWorld(String name) { return worlds.get(name); }
	public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
	public Logger getLogger() { return Logger.getLogger("Minecraft"); }

	public Inventory createInventory(Object owner, int size, String title) {
		// The owner is ignored and any size is accepted, whereas a server requires a chest size
		// that is a multiple of 9.
		return new Inventory(InventoryType.CHEST, size, title);
	}

	/** A second recipe under a key already taken is refused, as a server refuses it. */
	public boolean addRecipe(Recipe recipe) {
		NamespacedKey key = ((Keyed) recipe).getKey();
		if (recipes.containsKey(key)) throw new IllegalStateException("Duplicate recipe ignored with ID " + key);
		recipes.put(key, recipe);
		return true;
	}

	public Map<NamespacedKey, Recipe> getRecipes() { return recipes; }
}
