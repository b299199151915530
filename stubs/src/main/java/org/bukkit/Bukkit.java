// Stand-in of the Bukkit API for building and running the plug-in: the static door to the one server.
package org.bukkit;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * This replaces any earlier server, whereas Bukkit's own setServer throws if one is already
	 * set.
	 */
	public static void setServer(Server s) { server = s; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static Inventory createInventory(Object owner, int size, String title) { return server.createInventory(owner, size, title); }
	public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
	public static Iterator<Recipe> recipeIterator() { return server.getRecipes().values().iterator(); }
	public static Logger getLogger() { return server.getLogger(); }
}
