// Stand-in of the Bukkit API: the server console, which may do everything.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	private final Server server;
	public final List<String> messages = new ArrayList<>();

	public ConsoleCommandSender(Server server) { this.server = server; }

	/**
	 * Also keeps each message in messages and prints it uncoloured.
	 */
	public void sendMessage(String message) {
		messages.add(message);
		server.out.println("[console] " + ChatColor.stripColor(message));
	}

	public boolean isOp() { return true; }
	public boolean hasPermission(String permission) { return true; }
	public String getName() { return "CONSOLE"; }
}
