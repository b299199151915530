// Stand-in of the Bukkit API: the player, who gets messages, permissions and op, and can fly.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {
	private final String name;
	private boolean op, allowFlight;
	private final Map<String, Boolean> permissions = new HashMap<>();
	public final Set<NamespacedKey> discovered = new HashSet<>();
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location l) { super(l); this.name = name; }

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public void setPermission(String perm, boolean value) { permissions.put(perm, value); }
	/** A permission not set for the player is had by ops, as the plug-in's permissions default to op. */
	public boolean hasPermission(String perm) { return permissions.getOrDefault(perm, op); }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean allow) { allowFlight = allow; }
	public void undiscoverRecipe(NamespacedKey key) { discovered.remove(key); }

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	public void spawnParticle(Particle p, Location l, int count, double ox, double oy, double oz) {}
	public <T> void spawnParticle(Particle p, Location l, int count, double ox, double oy, double oz, T data) {}
}
