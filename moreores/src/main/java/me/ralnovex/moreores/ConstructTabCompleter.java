/*
 * Builds the candidates from the number of arguments and the first argument, then keeps those that
 * the word being typed could still become.
 */
package me.ralnovex.moreores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes /moreores: subcommands and item names as the language file writes them first, then a
 * world name, then "confirm". Only entries starting with what has been typed are offered, case
 * ignored.
 */
public class ConstructTabCompleter implements TabCompleter {

	private static final List<String> WORLD = Arrays.asList("clear", "cleararea", "generate", "pregenerate", "remove");
	/**
	 * Lists only the subcommands whose third argument is "confirm"; cleararea is handled apart
	 * because its two positions push "confirm" to the fifth argument.
	 */
	private static final List<String> CONFIRM = Arrays.asList("clear", "generate", "pregenerate", "remove");
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args){
		List<String> options = new ArrayList<>();
		if(args.length == 1){
			options.addAll(Arrays.asList("menu", "reload", "clear", "cleararea", "generate", "pregenerate", "remove"));
			for(String s : MoreOresAPI.get().ores) options.add(CreateLang.getString(null, s).replace(' ', '_'));
			for(String s : MoreOresAPI.get().items) options.add(CreateLang.getString(null, s).replace(' ', '_'));
		}else if(args.length == 2 && WORLD.contains(args[0].toLowerCase())){
			for(World w : Bukkit.getWorlds()) options.add(w.getName());
		}else if((args.length == 3 && CONFIRM.contains(args[0].toLowerCase())) || (args.length == 5 && args[0].equalsIgnoreCase("cleararea"))){
			options.add("confirm");
		}
		List<String> list = new ArrayList<>();
		for(String s : options){
			// The last argument is the one being typed: "Re" keeps "reload" and "remove".
			if(s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) list.add(s);
		}
		return list;
	}
}
