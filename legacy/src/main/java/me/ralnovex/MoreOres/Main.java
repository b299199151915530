/*
 * Runs the plugin's lifecycle and the /moreores command. On enable it reconciles the "Worlds" list
 * with "Remove Ores". It then merges missing default keys into config.yml, prepares keys in the
 * separate CustomConfig store, registers ListenerClass, fills the UUIDss table and attaches the
 * tab completer. Chunk records live in two places, the saved "Chunk" list and the in-memory
 * ListenerClass.chunk: onDisable folds the memory list into the saved one, and clear/generate
 * drain matching entries from both. Give commands build items through getItem and getStack, which
 * fall back to Heads skulls whose profile UUID comes from UUIDss.
 */
package me.ralnovex.MoreOres;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static Main instance;

	@Override
	public void onEnable() {
		CustomConfig.setup();
		CustomConfig.get().options().header(
				"DO NOT CHANGE THIS");
		// For each world in "Remove Ores", the world is added to "Worlds" when "All Worlds" is on
		// and taken off it when "All Worlds" is off. So a listed world is excluded from spawning
		// in either mode, matching the blacklist/whitelist wording of the help text.
		for(String world : getConfig().getStringList("Remove Ores")) {
			if(getConfig().getBoolean("All Worlds") && !getConfig().getList("Worlds").contains(world)) {
				List<String> worlds = getConfig().getStringList("Worlds");
				worlds.add(world);
				getConfig().set("Worlds", worlds);
				saveConfig();
			}
			if(!getConfig().getBoolean("All Worlds") && getConfig().getList("Worlds").contains(world)) {
				List<String> worlds = getConfig().getStringList("Worlds");
				worlds.remove(world);
				getConfig().set("Worlds", worlds);
				saveConfig();
			}
		}
		// Defaults are copied and the default file written before updateConfig, which then adds
		// any keys the loaded config has but the file on disk lacks.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		updateConfig();

		// Only the old "Chunks" key is actively dropped. The three checks below touch only keys
		// that are unset, so stored chunk and player data survive a restart.
		if(CustomConfig.get().isSet("Chunks")) {
			CustomConfig.get().set("Chunks", null);
		}
		if(!CustomConfig.get().isSet("Chunk")) {
			CustomConfig.get().set("Chunk", null);
		}

		if(!CustomConfig.get().isSet("Players")) {
			CustomConfig.get().set("Players", null);
		}

		if(!CustomConfig.get().isSet("Players2")) {
			CustomConfig.get().set("Players2", null);
		}

		if(!CustomConfig.get().isSet("Players3")) {
			CustomConfig.get().set("Players3", null);
		}
		CustomConfig.get().options().copyDefaults(true);
		CustomConfig.save();

		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new ListenerClass(), this);

		// Must run before any createSkull call, because skull profiles take their UUID from this
		// table.
		UUIDss.setUUIDs();	

		this.getCommand("moreores").setTabCompleter(new ConstructTabCompleter());

		Bukkit.getLogger().info("More Ores Loaded Successfully! :-D");
	}

	@Override
	public void onDisable() {
		// Appends the saved entries to ListenerClass.chunk before writing it back, so chunks
		// recorded this session and in earlier ones persist together.
		ListenerClass.chunk.addAll(CustomConfig.get().getStringList("Chunk"));
		CustomConfig.get().set("Chunk", ListenerClass.chunk);
		CustomConfig.get().options().copyDefaults(true);
		CustomConfig.save();
		Bukkit.getLogger().info("More Ores Shut Down Successfully! :-D");
	}

	public static Main getInstance() {
        	return instance;
    	}

	/**
	 * Loads config.yml from disk separately and copies in every key, including nested paths from
	 * getKeys(true), that the in-memory config has but the file lacks. It saves only when
	 * something was added, so values already in the file are never overwritten. Read or parse
	 * failures are printed and otherwise ignored.
	 */
	public void updateConfig() {
		try {
			if(new File(this.getDataFolder() + "/config.yml").exists()) {
				boolean changesMade = false;
				YamlConfiguration tmp = new YamlConfiguration();
				tmp.load(this.getDataFolder() + "/config.yml");

				for(String str : this.getConfig().getKeys(true)) {
					if(!tmp.getKeys(true).contains(str)) {
						tmp.set(str, this.getConfig().get(str));
						changesMade = true;
					}
				}

				if(changesMade)
					tmp.save(this.getDataFolder() + "/config.yml");
				this.getConfig().options().header("Explanation for the config can be found at https://www.spigotmc.org/resources/%E2%9B%8F%EF%B8%8Fmore-ores%E2%9B%8F%EF%B8%8F.77221/");
			}
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on args[0]. Clear, generate and remove take a world name and act only with a
	 * trailing "confirm"; reload rereads config.yml; any other word is treated as an item name to
	 * give. With no arguments it prints the help. It returns false only for a command not named
	 * moreores.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("moreores")) {
			if(args.length >= 1) {
				if(args[0].equalsIgnoreCase("clear") || args[0].equalsIgnoreCase("generate")) {
					// Ops and the console skip these checks; other senders need moreores.generate
					// or moreores.clear, whichever matches the subcommand.
					if(!(sender.isOp() || sender instanceof ConsoleCommandSender)) {
						if(args[0].equalsIgnoreCase("generate")) {
							if(!sender.hasPermission("moreores.generate")) {
								sender.sendMessage("You do not have permission to run this command!");
								return true;
							}
						}
						if(args[0].equalsIgnoreCase("clear")) {
							if(!sender.hasPermission("moreores.clear")) {
								sender.sendMessage("You do not have permission to run this command!");
								return true;
							}
						}
					}
					// The world must be loaded on the server. Here "confirm" is compared ignoring
					// case, unlike the remove branch.
					if(args.length > 1 && Bukkit.getWorld(args[1]) != null && Bukkit.getWorlds().contains(Bukkit.getWorld(args[1]))) {
						World world = Bukkit.getWorld(args[1]);
						if(args.length > 2 && args[2].equalsIgnoreCase("confirm")) {
							sender.sendMessage("Starting to " + args[0]);
							// The loop reads a second getStringList result, which is a separate
							// list, so entries can be removed from this copy while iterating
							// without disturbing the loop.
							List<String> chunks = CustomConfig.get().getStringList("Chunk");
							Location loc = null;
							if(!chunks.isEmpty()) {
								for(String s : CustomConfig.get().getStringList("Chunk")) {
									loc = deserializeLocation(s);
									if(world.equals(loc.getWorld())) {
										// Only clear strips ores from the chunk; generate just
										// drops the chunk from the record.
										if(args[0].equalsIgnoreCase("clear"))
											ListenerClass.removeOres(loc.getChunk());
										chunks.remove(s);
									}
								}
								CustomConfig.get().set("Chunk", chunks);
								CustomConfig.get().options().copyDefaults(true);
								CustomConfig.save();
							}
							if(!ListenerClass.chunk.isEmpty()) {
								// Iterates a snapshot because matching entries are removed from
								// ListenerClass.chunk inside the loop.
								List<String> chunk = new ArrayList<>();
								chunk.addAll(ListenerClass.chunk);
								for(String s : chunk) {
									loc = deserializeLocation(s);
									if(world.equals(loc.getWorld())) {
										if(args[0].equalsIgnoreCase("clear"))
											ListenerClass.removeOres(loc.getChunk());
										ListenerClass.chunk.remove(s);
									}
								}
							}
							sender.sendMessage(ChatColor.GREEN + "Finished!");
						} else {
							sender.sendMessage(ChatColor.RED + "Are you sure you want to " + args[0] + " ores for " + args[1] + "?");
							sender.sendMessage(ChatColor.RED + "This is reversable, but it may cause some lag");
							if(args[0].equalsIgnoreCase("clear"))
								sender.sendMessage(ChatColor.YELLOW + "Ores will still generate in " + args[1] + " if it isn't disabled in the config.");
							else {
								sender.sendMessage(ChatColor.RED + "If you do this, /moreores clear <world> will not clear any ores that were generated before you ran this command.");
								sender.sendMessage(ChatColor.YELLOW + "Ores may not generate in " + args[1] + " if it isn't enabled in the config.");
							}
							sender.sendMessage(ChatColor.YELLOW + "If you are sure, use /moreores " + args[0] + " " + args[1] + " confirm");
						}
					} else {
						sender.sendMessage("Incorrect command syntax. Use /moreores " + args[0] + " <world>");
					}
					return true;
				}
				// A confirmed call toggles the world in "Remove Ores", adding it if absent and
				// removing it if present.
				if(args[0].equalsIgnoreCase("remove")) {
					if(!(sender.hasPermission("moreores.remove") || sender.isOp() || sender instanceof ConsoleCommandSender)) {
						sender.sendMessage("You do not have permission to run this command!");
					} else {
						if(args.length == 1) {
							sender.sendMessage("Incorrect command syntax. Use /moreores remove <world>");
						} else {
							if(Bukkit.getWorld(args[1]) != null && Bukkit.getWorlds().contains(Bukkit.getWorld(args[1]))) {
								// Here "confirm" must match exactly, in lowercase.
								if(args.length >= 3 && args[2].equals("confirm")) {
									if(!getConfig().getStringList("Remove Ores").contains(args[1])) {
										List<String> worlds = getConfig().getStringList("Remove Ores");
										worlds.add(args[1]);
										getConfig().set("Remove Ores", worlds);
										saveConfig();
										sender.sendMessage("Ores will now be removed from " + args[1]);
										sender.sendMessage("You can change this in the config");
									} else {
										List<String> worlds = getConfig().getStringList("Remove Ores");
										worlds.remove(args[1]);
										getConfig().set("Remove Ores", worlds);
										saveConfig();
										sender.sendMessage("Ores will no longer be removed from " + args[1]);
										sender.sendMessage("You can change this in the config");
									}

									// Adjusts "Worlds" by the same rule used at startup; taking the world off
									// "Remove Ores" undoes it, so ores spawn there again.
									boolean removed = getConfig().getStringList("Remove Ores").contains(args[1]);
									// Example: with "All Worlds" true and the world just added,
									// removed is true, so the world is put on "Worlds"; with "All
									// Worlds" false the second check instead takes it off. When
									// the toggle removes the world, removed is false and the two
									// outcomes swap.
									if(getConfig().getBoolean("All Worlds") == removed && !getConfig().getStringList("Worlds").contains(args[1])) {
										List<String> worlds = getConfig().getStringList("Worlds");
										worlds.add(args[1]);
										getConfig().set("Worlds", worlds);
										saveConfig();
										if(removed) sender.sendMessage("Set " + args[1] + " to no longer spawn ores in the config");
									}

									if(getConfig().getBoolean("All Worlds") != removed && getConfig().getStringList("Worlds").contains(args[1])) {
										List<String> worlds = getConfig().getStringList("Worlds");
										worlds.remove(args[1]);
										getConfig().set("Worlds", worlds);
										saveConfig();
										if(removed) sender.sendMessage("Set " + args[1] + " to no longer spawn ores in the config");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Are you sure you want ores to be removed from " + args[1]);
									sender.sendMessage(ChatColor.RED + "This can be changed back in the config");
									sender.sendMessage(ChatColor.RED + "If you are sure, type /moreores remove " + args[1] + " confirm");	
								}
							} else {
								sender.sendMessage("This world does not exist on this server");
							}
						}
					}
					return true;
				}
				if(args[0].equalsIgnoreCase("reload")) {
					if(!(sender.hasPermission("moreores.reload") || sender.isOp() || sender instanceof ConsoleCommandSender))   {
						sender.sendMessage("You do not have permission to run this command!");
					} 
					else {
						reloadConfig();
						sender.sendMessage("Reloaded config");
					}
					return true;
				}
				// Any other first argument is taken as an item name; giving needs moreores.give or
				// op, and a player to receive the item.
				if(!(sender.hasPermission("moreores.give") || sender.isOp())) {
					sender.sendMessage("You do not have permission to run this command!");
					return true;	
				}
				if(!(sender instanceof Player)) {
					sender.sendMessage("Only players can run this command.");
					sender.sendMessage("Try using /moreores to reload the config.");
					return true;
				}
				Player player = (Player) sender;
				ItemStack i = null;
				// Head names are typed with underscores for spaces, e.g. a head named "Fire Ore"
				// is matched by fire_ore in any case.
				for(Heads head : Heads.values()) {
					if(args[0].equalsIgnoreCase(head.getName().replace(' ', '_'))) {
						i = getItem(player, head.getName(), args);
					}
				}
				// The three armor pieces are not heads. Their names are rebuilt by capitalizing
				// each word, e.g. noncombustible_boots becomes "Noncombustible Boots", which
				// getStack matches ignoring case.
				if(args[0].equalsIgnoreCase("Dolphin_Pants") || args[0].equalsIgnoreCase("Chestplate_of_the_Drowned")
						|| args[0].equalsIgnoreCase("Noncombustible_Boots")) {
							i = getItem(player, WordUtils.capitalizeFully(args[0].replace('_', ' ')), args);
				}
				if(i != null) {
					player.getInventory().addItem(i);
					return true;
				}
				player.sendMessage(ChatColor.YELLOW + "That isn't an ore.");
				player.sendMessage(ChatColor.YELLOW + "Try using /moreores to reload the config.");
			}
			else {
				sender.sendMessage(ChatColor.DARK_GREEN + "More Ores Help:");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores: &aDisplays this help menu"));
				if(sender instanceof Player)
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores <ore> [amount]: &aGives you the specified ore"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores reload: &aReloads the config"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores clear <world>: &aClears all ores from a world."));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores generate <world>: &aForces ores to generate in a world."));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',"&2/moreores remove <world>: &aAdds the world to the Remove Ores list in the config and the blacklist/removes it from the whitelist depending on what is enabled."));
			}
			return true;
		}
		return false;
	}

	/**
	 * A parseable args[1] such as "16" gives a stack of 16 and reports that count. A missing or
	 * non-numeric one such as "ten" leaves i null, so a single item is given instead.
	 */
	public ItemStack getItem(Player player, String name, String[] args) {
		ItemStack i = null;
		if(args.length >= 2) {
			if(isNumeric(args[1])) {
				int x = Math.round(Integer.parseInt(args[1]));
				i = getStack(name, ChatColor.YELLOW + name, x);
				player.sendMessage(ChatColor.YELLOW + "You recieved " + x + " " + name);
			}
		}
		if(i == null) {
			i = getStack(name, ChatColor.YELLOW + name, 1);
			player.sendMessage(ChatColor.YELLOW + "You recieved a " + name);
		}
		return i;
	}

	/**
	 * Accepts exactly what Integer.parseInt accepts: an optional sign and decimal digits within
	 * int range, so "1.5" and "2147483648" both return false.
	 */
	public boolean isNumeric(String strNum) {
		if(strNum == null) { 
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
	 * Builds the three leather armor pieces directly with a dye colour, and every other name from
	 * its Heads skull. It then applies the display name and up to three lore lines chosen by name.
	 * Some names replace the display name with their own colour after Name is applied. The amount
	 * is set last, so it also governs skulls taken from Heads.
	 */
	public static ItemStack getStack(String head, String Name, int amount) {
		ItemStack h;
		String lore = null;
		String lore2 = null;
		String lore3 = null;
		if(head.equalsIgnoreCase("dolphin pants")) {
			h = new ItemStack(Material.LEATHER_LEGGINGS, amount);
			LeatherArmorMeta Pmeta = (LeatherArmorMeta) h.getItemMeta();
			Pmeta.setColor(Color.AQUA);
			Pmeta.setDisplayName(Name);
			h.setItemMeta(Pmeta);
			lore = "Provides night vision in water";
			lore2 = "for a limited amount of time";
		} else if (head.equalsIgnoreCase("chestplate of the drowned")) {
			h = new ItemStack(Material.LEATHER_CHESTPLATE, amount);
			LeatherArmorMeta Lmeta = (LeatherArmorMeta) h.getItemMeta();
			Lmeta.setColor(Color.BLUE);
			Lmeta.setDisplayName(Name);
			h.setItemMeta(Lmeta);
			lore = "Provides haste in water";
			lore2 = "for a limited amount of time";
		} else if(head.equalsIgnoreCase("noncombustible boots")) {
			h = new ItemStack(Material.LEATHER_BOOTS, amount);
			LeatherArmorMeta Lmeta = (LeatherArmorMeta) h.getItemMeta();
			Lmeta.setColor(Color.MAROON);
			Lmeta.setDisplayName(Name);
			h.setItemMeta(Lmeta);
			lore = "Provides fire resistance for a";
			lore2= "limited amount of time in lava";
		} else {
			h = getHead(head);
		}

		ItemMeta meta = h.getItemMeta(); 
		if (Name != null)
			meta.setDisplayName(Name);
		if(head.equalsIgnoreCase("Kelp Ore"))
			lore = ChatColor.GREEN + "This ore drops BeetRoot";
		if(head.equalsIgnoreCase("Petrified Wood"))
			lore = ChatColor.YELLOW + "Smelt this to get wood";
		if(head.equalsIgnoreCase("Health Ore"))
			lore = ChatColor.RED + "Craft 4 of these together to get a medkit";
		if(head.equalsIgnoreCase("Medkit")) {
			lore = ChatColor.DARK_RED + "Use on a mob or another player to heal them";
			lore2 = ChatColor.DARK_RED + "Craft 4 of these together to make a Golden Medkit";
			meta.setDisplayName(ChatColor.RED + "Medkit");
		}
		if(head.equalsIgnoreCase("Liquid Ore"))
			lore = ChatColor.DARK_AQUA + "This ore smelts into liquid ingot";
		if(head.equalsIgnoreCase("Liquid Ingot")) {
			lore = ChatColor.AQUA + "Surround a turtle shell with these";
			lore2 = ChatColor.AQUA + "to craft a scuba helmet";
			lore3 = ChatColor.AQUA + "Used to craft pants, boots, and chestplates";
		}
		if(head.equalsIgnoreCase("Scuba Helmet"))
			lore = ChatColor.DARK_BLUE + "An upgraded turtle shell";
		if(head.equalsIgnoreCase("Golden Medkit")) {
			lore = ChatColor.YELLOW + "Use on a mob or another player";
			lore2 = ChatColor.YELLOW + "to give them absorption.";
			meta.setDisplayName(ChatColor.GOLD + head);
		}
		if(head.equalsIgnoreCase("Fire Ore")) {
			lore = ChatColor.RED + "Combine 9 of these to make a fire crystal";
			meta.setDisplayName(ChatColor.DARK_RED + head);
		}
		if(head.equalsIgnoreCase("Fire Crystal")) {
			lore = ChatColor.GREEN + "Right click to throw!";
			lore2 = ChatColor.DARK_RED + "Solidifies liquids";
			lore3 = ChatColor.DARK_RED + "Highly explosive";
			meta.setDisplayName(ChatColor.RED + head);	
		}
		// Lore is written only when a first line exists; lore2 and lore3 follow in that order when
		// set.
		if (lore != null) {
			List<String> Lore1 = new ArrayList<>();
			Lore1.add(lore);
			if(lore2 != null)
				Lore1.add(lore2);
			if(lore3 != null)
				Lore1.add(lore3);
			meta.setLore(Lore1);
		}
		h.setItemMeta(meta);
		h.setAmount(amount);
		return h;
	}

	/**
	 * Returns the text between "key=" and the next comma, or the closing brace for the last field.
	 * It returns null when the key or a terminator is missing. Example: in
	 * "{world=main,x=16.0,y=64.0,z=-8.0,pitch=0.0,yaw=90.0}", key "y" yields "64.0", and key "yaw"
	 * has no following comma, so "}" ends it and "90.0" is returned.
	 */
	private static String getValue(String from, String key)
	{
		String value = null;
		int valueStart = from.indexOf(key + "=");
		if(valueStart == -1)
			return null;
		int valueEnd = from.indexOf(",", valueStart + key.length());
		if(valueEnd == -1)
			valueEnd = from.indexOf("}", valueStart + key.length());
		if(valueEnd == -1)
			return value;
		value = from.substring(valueStart + key.length() + 1, valueEnd);
		return value;
	}

	/**
	 * Each field is cut out by getValue and parsed. The world is looked up by name, so a world
	 * that isn't loaded gives a null world, which the clear/generate loops never match.
	 */
	public static Location deserializeLocation(String location) {
		return new Location(Bukkit.getWorld(getValue(location, "world")),
				Double.parseDouble(getValue(location, "x")),
				Double.parseDouble(getValue(location, "y")),
				Double.parseDouble(getValue(location, "z")),
				Float.parseFloat(getValue(location, "pitch")),
				Float.parseFloat(getValue(location, "yaw")));
	}

	/**
	 * Case-insensitive linear search of Heads by name; null when nothing matches.
	 */
	public static ItemStack getHead(String name) {
		for(Heads head : Heads.values()) {
			if(head.getName().equalsIgnoreCase(name)) {
				return head.getItemStack();
			}
		}
		return null;
	}

	/**
	 * SKULL_ITEM with damage 3 is the player-head variant in the legacy material set, and an empty
	 * url returns that plain head. Otherwise a GameProfile keyed by the UUIDss entry for name
	 * carries the texture property. It is written into SkullMeta's private "profile" field by
	 * reflection. Reflection failures are printed, and the head is returned without the texture.
	 */
	public static ItemStack createSkull(String url, String name) {
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		if(url.isEmpty())return head;
		
		SkullMeta headMeta = (SkullMeta) head.getItemMeta();
		GameProfile profile = new GameProfile(UUIDss.getUUID(name), null);
		profile.getProperties().put("textures", new Property("textures", url));
		Field profileField = null;
		try {
			profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(headMeta, profile);
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
			error.printStackTrace();
		}
		head.setItemMeta(headMeta);
		return head;
	}
}
