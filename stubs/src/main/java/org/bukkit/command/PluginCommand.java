// Stand-in of the Bukkit API: a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	private final CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, CommandExecutor executor) {
		super(name);
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
	public TabCompleter getTabCompleter() { return completer; }
	public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }
	/**
	 * This needs a completer set, while Bukkit without one falls back to player names.
	 */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return completer.onTabComplete(sender, this, alias, args); }
}
