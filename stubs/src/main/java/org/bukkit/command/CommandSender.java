// Stand-in of the Bukkit API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	boolean isOp();
	boolean hasPermission(String permission);
	String getName();
}
