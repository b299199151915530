package me.ralnovex.moreores;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ralnovex.moreos.objects.ChunkL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

/**
 * The /moreores subcommands. Main.onCommand sends a call without arguments to help and every other
 * call to oneLevel. Each returns true once the command is handled.
 */
public class Commands {

	/**
	 * The size of a world border that was never changed.
	 */
	public static final double DEFAULT_BORDER = 5.9999968E7;
	ChunkL chunkLoc = new ChunkL();
	
	public boolean oneLevel(CommandSender sender, Command cmd, String label, String[] args, Main main){
		if(args[0].equalsIgnoreCase("clear") || args[0].equalsIgnoreCase("generate")) return clearGenerate(sender, args, main);
		if(args[0].equalsIgnoreCase("cleararea")) return clearArea(sender, args, main);
		if(args[0].equalsIgnoreCase("pregenerate")) return pregenerate(sender, args, main);
		if(args[0].equalsIgnoreCase("remove")) return remove(sender, args, main);
		if(args[0].equalsIgnoreCase("reload")) return reload(sender, main);
		if(args[0].equalsIgnoreCase("menu")) return menu(sender);
		// Any other first argument is taken as an item name.
		return give(sender, args, main);
	}
	
	/**
	 * The player-only lines, /moreores menu and /moreores <ore> [amount], are shown to players
	 * alone.
	 */
	public boolean help(CommandSender sender){
		sender.sendMessage(CreateLang.getString(ChatColor.DARK_GREEN, "Help Title"));
		for(Lang l : Lang.values()){
			if(l.ordinal() < Lang.MOREORES.ordinal() || l.ordinal() > Lang.REMOVEWORLD.ordinal()) continue;
			if((l == Lang.MENU || l == Lang.ORE) && !(sender instanceof Player)) continue;
			sender.sendMessage(ChatColor.DARK_GREEN + l.getPath() + ": " + CreateLang.getString(ChatColor.GREEN, l.getPath()));
		}
		sender.sendMessage(CreateLang.getString(ChatColor.DARK_GREEN, "Help Wiki"));
		return true;
	}
	
	/**
	 * Ops and the console always pass. Otherwise the sender needs the permission, or is told it
	 * lacks it.
	 */
	private boolean hasPermission(CommandSender sender, String permission){
		if(sender.hasPermission(permission) || sender.isOp() || sender instanceof ConsoleCommandSender) return true;
		sender.sendMessage(CreateLang.getString(null, "No Permission"));
		return false;
	}
	
	/**
	 * The world args[1] names, or null once the sender has been told that an argument is missing
	 * (fewer than length) or that no such world exists.
	 */
	private World getWorld(CommandSender sender, String[] args, int length, String usage, Main main){
		if(args.length < length){
			sender.sendMessage(CreateLang.getString(null, "Incorrect Command Syntax").replace("[command]", usage));
			return null;
		}
		World world = main.getWorld(args[1]);
		if(world == null) sender.sendMessage(CreateLang.getString(null, "No World"));
		return world;
	}
	
	/**
	 * Both drop the world's chunk records, saved and unsaved, so ores generate there again. clear
	 * first strips the ores from each recorded chunk.
	 */
	private boolean clearGenerate(CommandSender sender, String[] args, Main main){
		String type = args[0].toLowerCase();
		if(!hasPermission(sender, "moreores." + type)) return true;
		World world = getWorld(sender, args, 2, "/moreores " + type + " <world>", main);
		if(world == null) return true;
		if(args.length > 2 && args[2].equalsIgnoreCase("confirm")){
			sender.sendMessage(CreateLang.getString(null, "Start clear/generate").replace("[clear/generate]", type));
			if(type.equals("clear")){
				int minY = ListenerClass.findMinY(world);
				// Records hold the block x and z of a chunk's corner; >> 4 turns them into chunk
				// coordinates.
				ConfigurationSection section = CustomConfig.get().getConfigurationSection("Chunks." + world.getName());
				if(section != null){
					for(String x : section.getKeys(false)){
						for(int z : section.getIntegerList(x)){
							ListenerClass.removeOres(world.getChunkAt(Integer.parseInt(x) >> 4, z >> 4), minY);
						}
					}
				}
				for(ChunkL c : chunkLoc.getChunks()){
					if(c.getWorld().equals(world))
						ListenerClass.removeOres(world.getChunkAt(c.getX() >> 4, c.getZ() >> 4), minY);
				}
			}
			CustomConfig.get().set("Chunks." + world.getName(), null);
			chunkLoc.getChunks().removeIf(c -> c.getWorld().equals(world));
			CustomConfig.save();
			sender.sendMessage(CreateLang.getString(ChatColor.GREEN, "Finish"));
		}else{
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "clear/generate Confirm 1")
					.replace("[clear/generate]", type).replace("[world]", world.getName()));
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "clear/generate Confirm 2"));
			if(type.equals("clear"))
				sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "clear Confirm").replace("[world]", world.getName()));
			else{
				sender.sendMessage(CreateLang.getString(ChatColor.RED, "generate Confirm 1").replace("[world]", world.getName()));
				sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "generate Confirm 2").replace("[world]", world.getName()));
			}
			sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "clear/generate/remove Confirm")
					.replace("[command]", "/moreores " + type + " " + args[1] + " confirm"));
		}
		return true;
	}
	
	/**
	 * Positions are written x,y,z. Every block of the box between them, both corners included, is
	 * checked for an ore. Chunk records are left alone.
	 */
	private boolean clearArea(CommandSender sender, String[] args, Main main){
		if(!hasPermission(sender, "moreores.clear")) return true;
		String usage = "/moreores cleararea <world> <pos1> <pos2>";
		World world = getWorld(sender, args, 4, usage, main);
		if(world == null) return true;
		int[] pos1 = toPosition(args[2], main);
		int[] pos2 = toPosition(args[3], main);
		if(pos1 == null || pos2 == null){
			sender.sendMessage(CreateLang.getString(null, "Incorrect Command Syntax").replace("[command]", usage));
			return true;
		}
		if(args.length > 4 && args[4].equalsIgnoreCase("confirm")){
			for(int x = Math.min(pos1[0], pos2[0]); x <= Math.max(pos1[0], pos2[0]); x++){
				for(int y = Math.min(pos1[1], pos2[1]); y <= Math.max(pos1[1], pos2[1]); y++){
					for(int z = Math.min(pos1[2], pos2[2]); z <= Math.max(pos1[2], pos2[2]); z++){
						Block block = world.getBlockAt(x, y, z);
						ListenerClass.tryRemove(block, block.getChunk());
					}
				}
			}
			sender.sendMessage(CreateLang.getString(ChatColor.GREEN, "Finish"));
		}else{
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "cleararea Confirm 1"));
			sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "cleararea Confirm 2"));
			sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "clear/generate/remove Confirm")
					.replace("[command]", "/moreores cleararea " + args[1] + " " + args[2] + " " + args[3] + " confirm"));
		}
		return true;
	}
	
	/**
	 * "1,64,-2" gives {1, 64, -2}. Returns null unless there are three whole numbers.
	 */
	private int[] toPosition(String s, Main main){
		String[] parts = s.split(",");
		if(parts.length != 3) return null;
		int[] pos = new int[3];
		for(int i = 0; i < 3; i++){
			if(!main.isNumeric(parts[i])) return null;
			pos[i] = Integer.parseInt(parts[i]);
		}
		return pos;
	}
	
	/**
	 * The world border check comes before the warnings too, because counting the chunks inside a
	 * border of the default size would not end.
	 */
	private boolean pregenerate(CommandSender sender, String[] args, Main main){
		if(!hasPermission(sender, "moreores.generate")) return true;
		World world = getWorld(sender, args, 2, "/moreores pregenerate <world>", main);
		if(world == null) return true;
		if(world.getWorldBorder().getSize() >= DEFAULT_BORDER){
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "Worldborder").replace("[size]", Double.toString(DEFAULT_BORDER)));
			return true;
		}
		if(args.length > 2 && args[2].equalsIgnoreCase("confirm")){
			if(!Pregenerate.get().time.isEmpty()){
				sender.sendMessage(CreateLang.getString(ChatColor.RED, "already running"));
				return true;
			}
			Pregenerate.get().pregen(world, sender);
		}else{
			// Speed chunks a tick at 20 ticks a second: 24000 chunks at Speed 1 take 20 minutes.
			int chunks = Pregenerate.get().getAllChunks(world).size();
			int minutes = (int)Math.ceil(chunks / (main.getConfig().getInt("Speed") * 20.0 * 60));
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "Pregen Warning 1"));
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "Pregen Warning 2"));
			sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "Pregen Warning 3")
					.replace("[chunks]", Integer.toString(chunks)).replace("[time]", Integer.toString(minutes)));
			sender.sendMessage(CreateLang.getString(ChatColor.YELLOW, "clear/generate/remove Confirm")
					.replace("[command]", "/moreores pregenerate " + args[1] + " confirm"));
		}
		return true;
	}
	
	/**
	 * Toggles the world in "Remove Ores", then keeps "Worlds" in line as Main.onEnable does: added
	 * when "All Worlds" is true, taken out when it is false. Taking the world off "Remove Ores"
	 * undoes that, so ores spawn there again.
	 */
	private boolean remove(CommandSender sender, String[] args, Main main){
		if(!hasPermission(sender, "moreores.remove")) return true;
		World world = getWorld(sender, args, 2, "/moreores remove <world>", main);
		if(world == null) return true;
		String name = world.getName();
		if(args.length > 2 && args[2].equalsIgnoreCase("confirm")){
			List<String> remove = main.getConfig().getStringList("Remove Ores");
			boolean start = !remove.contains(name);
			if(start) remove.add(name);
			else remove.remove(name);
			main.getConfig().set("Remove Ores", remove);
			main.saveConfig();
			sender.sendMessage(CreateLang.getString(null, start ? "Remove Start 1" : "Remove End").replace("[world]", name));
			sender.sendMessage(CreateLang.getString(null, "Change in Config"));
			List<String> worlds = main.getConfig().getStringList("Worlds");
			boolean listed = main.getConfig().getBoolean("All Worlds") == start;
			if(listed != worlds.contains(name)){
				if(listed) worlds.add(name);
				else worlds.remove(name);
				main.getConfig().set("Worlds", worlds);
				main.saveConfig();
				if(start) sender.sendMessage(CreateLang.getString(null, "Remove Start 2").replace("[world]", name));
			}
		}else{
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "Remove Confirm 1").replace("[world]", name));
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "Remove Confirm 2"));
			sender.sendMessage(CreateLang.getString(ChatColor.RED, "clear/generate/remove Confirm")
					.replace("[command]", "/moreores remove " + args[1] + " confirm"));
		}
		return true;
	}
	
	/**
	 * The plug-in's recipes, whose keys hold "moreores", are taken away and added again from the
	 * reloaded config, and the item menu is filled again in the reloaded language.
	 */
	private boolean reload(CommandSender sender, Main main){
		if(!hasPermission(sender, "moreores.reload")) return true;
		main.reloadConfig();
		main.loadLang();
		for(Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext();){
			Recipe r = it.next();
			if(r instanceof Keyed && ((Keyed) r).getKey().getKey().contains("moreores")) it.remove();
		}
		main.reloads++;
		main.setupRecipes();
		Storage.setup();
		sender.sendMessage(CreateLang.getString(null, "Reload Config"));
		return true;
	}
	
	/**
	 * The menu hands out every item, so it needs the same permission as giving one.
	 */
	private boolean menu(CommandSender sender){
		if(!hasPermission(sender, "moreores.give")) return true;
		if(!(sender instanceof Player)){
			sender.sendMessage(CreateLang.getString(null, "Players Only"));
			return true;
		}
		((Player) sender).openInventory(Storage.inv);
		return true;
	}
	
	/**
	 * The name is matched against the item names in the language file, ignoring case and color,
	 * with underscores for spaces. args[1] may give the amount.
	 */
	private boolean give(CommandSender sender, String[] args, Main main){
		if(!hasPermission(sender, "moreores.give")) return true;
		if(!(sender instanceof Player)){
			sender.sendMessage(CreateLang.getString(null, "Players Only"));
			return true;
		}
		Player player = (Player) sender;
		List<String> names = new ArrayList<>();
		names.addAll(MoreOresAPI.get().ores);
		names.addAll(MoreOresAPI.get().items);
		for(String name : names){
			if(Main.langEquals(args[0], name)){
				player.getInventory().addItem(main.getItem(player, CreateLang.getString(null, name), args));
				return true;
			}
		}
		player.sendMessage(CreateLang.getString(ChatColor.YELLOW, "Not Item"));
		return true;
	}
}
