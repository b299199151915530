// The stand-in server's console: starts the server, loads the plug-in jar as a server does, then turns each
// typed line into the event or command a server would send, and prints what the server would show.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.TNT;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A server works out each action from its game rules, but here most lines only fire the matching
 * Bukkit event through call. Then, when the event is not cancelled, the console applies a
 * simplified result of its own. Each helper below stands for one such action, and the gaps between
 * it and a server are noted where they matter.
 */
public class Console {
	public static final String HELP = String.join("\n",
			"/<command> | console <command> | tab <command line> | op | deop | perm <node> <true|false> | gamemode <mode>",
			"tick [n] | move <x> <y> <z> [world] | look <yaw> <pitch> | where",
			"block <x> <y> <z> | set <x> <y> <z> <material> [level|waterlogged] | heads <chunk x> <chunk z>",
			"break <x> <y> <z> | dig <x> <y> <z> | place <x> <y> <z>",
			"give <material> [amount] | hold <slot> | wear [offhand] | enchant <enchantment> <level> | use",
			"spawn <type> <health> | interact <id> [offhand] | hit <id> | hurt <id> | fire | effects [id]",
			"click <raw slot> [click type] | drag <raw slot,...> | pick <raw slot> | close",
			"craft <recipe key> | smelt | discover <recipe key> | populate <chunk x> <chunk z> | border <size>",
			"inventory | ground | recipes | stop");

	public final Server server;
	public final Player player;
	public final JavaPlugin plugin;
	private final PrintStream out;

	/** Starts the server in workDir with the named other plug-ins present, then loads and enables the plug-in. */
	public Console(File pluginFile, File workDir, PrintStream out, String... present) throws Exception {
		this.out = out;
		server = new Server(workDir, out);
		for (String name : present) server.getPluginManager().addPresent(name);
		player = server.addPlayer("Steve");
		plugin = server.getPluginManager().loadPlugin(pluginFile);
		server.getPluginManager().enablePlugins();
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Usage: java -jar stubs/target/stubs.jar <plug-in jar> [--with Oraxen,iPotions,Regionerator] [--dir <folder>]");
			return;
		}
		List<String> a = Arrays.asList(args);
		String[] present = a.contains("--with") ? a.get(a.indexOf("--with") + 1).split(",") : new String[0];
		File dir = new File(a.contains("--dir") ? a.get(a.indexOf("--dir") + 1) : "server");
		Console c = new Console(new File(args[0]), dir, System.out, present);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && c.run(line);) {}
		c.stop();
	}

	public void stop() {
		server.getPluginManager().disablePlugins();
	}

	/** Runs one line; false once it is "stop". A " # " starts a comment. */
	public boolean run(String line) {
		line = (line + " ").substring(0, (line + " # ").indexOf(" # ")).trim();
		if (line.isEmpty() || line.startsWith("#")) return true;
		say("> " + line);
		try {
			if (line.equals("stop")) return false;
			exec(line, line.split(" +"));
		} catch (RuntimeException e) {
			say("Error: " + e);
		}
		return true;
	}

	private void exec(String line, String[] a) {
		World w = player.getWorld();
		PlayerInventory inv = player.getInventory();
		switch (a[0]) {
		case "console" -> dispatch(server.getConsoleSender(), line.substring(8).trim());
		case "tab" -> {
			String[] words = line.substring(4).trim().substring(1).split(" ", -1);
			PluginCommand cmd = command(words[0]);
			say(cmd == null ? "Unknown command" : cmd.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length)));
		}
		case "op", "deop" -> player.setOp(a[0].equals("op"));
		case "perm" -> player.setPermission(a[1], Boolean.parseBoolean(a[2]));
		case "gamemode" -> player.setGameMode(GameMode.valueOf(a[1].toUpperCase()));
		case "tick" -> {
			int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
			for (int i = 0; i < n; i++) server.getScheduler().tick();
		}
		case "move" -> {
			World to = a.length > 4 ? server.getWorld(a[4]) : w;
			Location l = player.getLocation();
			PlayerMoveEvent e = call(new PlayerMoveEvent(player, l,
					new Location(to, num(a[1]), num(a[2]), num(a[3]), l.getYaw(), l.getPitch())));
			if (!e.isCancelled()) player.teleport(e.getTo());
			where();
		}
		case "look" -> {
			Location l = player.getLocation();
			l.setYaw(Float.parseFloat(a[1]));
			l.setPitch(Float.parseFloat(a[2]));
			player.teleport(l);
		}
		case "where" -> where();
		case "block" -> say(describe(block(a)));
		case "set" -> {
			BlockData d = Material.valueOf(a[4].toUpperCase()).createBlockData();
			if (a.length > 5 && d instanceof Levelled) ((Levelled) d).setLevel(Integer.parseInt(a[5]));
			if (a.length > 5 && d instanceof Waterlogged) ((Waterlogged) d).setWaterlogged(true);
			block(a).setBlockData(d);
		}
		case "heads" -> heads(w.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2])).getBlock(0, 0, 0));
		case "break" -> breakBlock(block(a));
		case "dig" -> {
			BlockDamageEvent e = call(new BlockDamageEvent(player, block(a), inv.getItemInMainHand(), false));
			// Without insta-break the block simply stays, since no timed mining follows as it
			// would on a server.
			if (!e.isCancelled() && e.getInstaBreak()) {
				say("insta-break");
				breakBlock(block(a));
			} else say(e.isCancelled() ? "cancelled" : "no insta-break");
		}
		case "place" -> {
			Block b = block(a);
			BlockData before = b.getBlockData();
			ItemStack held = inv.getItemInMainHand();
			b.setType(held.getType());
			if (held.getItemMeta() instanceof SkullMeta) b.cell().profile = ((SkullMeta) held.getItemMeta()).profile();
			if (call(new BlockPlaceEvent(b, held, player)).isCancelled()) {
				b.setBlockData(before);
				say("cancelled");
			} else {
				if (player.getGameMode() != GameMode.CREATIVE) held.setAmount(held.getAmount() - 1);
				say(describe(b));
			}
		}
		case "give" -> say("left over: " + inv.addItem(new ItemStack(Material.matchMaterial(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1)));
		case "hold" -> inv.setHeldItemSlot(Integer.parseInt(a[1]));
		case "wear" -> {
			ItemStack held = inv.getItemInMainHand();
			String t = held.getType().name();
			int slot = a.length > 1 ? 40 : t.endsWith("BOOTS") ? 36 : t.endsWith("LEGGINGS") ? 37 : t.endsWith("CHESTPLATE") ? 38 : 39;
			inv.setItem(slot, held);
			inv.setItemInMainHand(null);
		}
		case "enchant" -> inv.getItemInMainHand().addUnsafeEnchantment(Enchantment.getByName(a[1].toUpperCase()), Integer.parseInt(a[2]));
		case "use" -> {
			ItemStack held = inv.getItemInMainHand();
			call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held.getType().isAir() ? null : held));
		}
		case "spawn" -> {
			LivingEntity mob = (LivingEntity) w.spawnEntity(player.getLocation().add(2, 0, 0), EntityType.valueOf(a[1].toUpperCase()));
			mob.setHealth(num(a[2]));
			say(mob);
		}
		case "interact" -> {
			Entity mob = entity(a[1]);
			PlayerInteractEntityEvent e = call(new PlayerInteractEntityEvent(player, mob, a.length > 2 ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND));
			say((e.isCancelled() ? "used on " : "nothing used on ") + mob);
		}
		case "hit" -> damage(new EntityDamageByEntityEvent(player, entity(a[1]), DamageCause.ENTITY_ATTACK, 1));
		case "hurt" -> damage(new EntityDamageByEntityEvent(entity(a[1]), player, DamageCause.ENTITY_ATTACK, 1));
		case "fire" -> damage(new EntityDamageEvent(player, DamageCause.FIRE, 1));
		case "effects" -> {
			LivingEntity le = a.length > 1 ? (LivingEntity) entity(a[1]) : player;
			say("effects of " + le + ": " + le.getActivePotionEffects());
		}
		case "click" -> click(Integer.parseInt(a[1]), a.length > 2 ? ClickType.valueOf(a[2].toUpperCase()) : ClickType.LEFT);
		case "drag" -> drag(a[1]);
		case "pick" -> {
			InventoryView v = player.getOpenInventory();
			v.setCursor(v.getItem(Integer.parseInt(a[1])));
			v.setItem(Integer.parseInt(a[1]), null);
			say("cursor: " + v.getCursor());
		}
		case "close" -> player.closeInventory();
		case "craft" -> craft(recipe(a[1]));
		case "smelt" -> smelt();
		case "discover" -> {
			Keyed r = (Keyed) recipe(a[1]);
			if (!call(new PlayerRecipeDiscoverEvent(player, r.getKey())).isCancelled()) player.discovered.add(r.getKey());
			say("recipe book has " + r.getKey() + ": " + player.discovered.contains(r.getKey()));
		}
		case "populate" -> call(new ChunkPopulateEvent(w.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]))));
		case "border" -> w.getWorldBorder().setSize(num(a[1]));
		case "inventory" -> {
			for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) say(i + ": " + inv.getItem(i));
			say("cursor: " + player.getOpenInventory().getCursor());
		}
		case "ground" -> {
			for (World world : server.getWorlds()) {
				for (Entity e : world.getEntities()) say(world.getName() + " " + e);
				for (String x : world.explosions) say(world.getName() + " explosion " + x);
			}
		}
		case "recipes" -> server.getRecipes().forEach((k, r) -> say(k + " " + r.getClass().getSimpleName() + " -> " + r.getResult()));
		case "help" -> say(HELP);
		default -> {
			if (line.startsWith("/")) dispatch(player, line.substring(1));
			else say("Unknown line; try help");
		}
		}
	}

	/** Prints a line as the server shows it, without colour codes. */
	private void say(Object line) {
		out.println(ChatColor.stripColor(String.valueOf(line)));
	}

	private <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static double num(String s) { return Double.parseDouble(s); }

	private PluginCommand command(String label) {
		for (Plugin p : server.getPluginManager().getPlugins())
			if (p instanceof JavaPlugin && ((JavaPlugin) p).getCommand(label) != null) return ((JavaPlugin) p).getCommand(label);
		return null;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand cmd = command(words[0]);
		if (cmd == null) say("Unknown command. Type \"/help\" for help.");
		else {
			try {
				cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				say("An internal error occurred while attempting to perform this command: " + e);
				e.printStackTrace(out);
			}
		}
	}

	private Block block(String[] a) {
		return player.getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
	}

	private Entity entity(String id) {
		for (Entity e : player.getWorld().getEntities()) if (e.getEntityId() == Integer.parseInt(id.replace("#", ""))) return e;
		throw new IllegalArgumentException("no entity " + id);
	}

	private void where() {
		Location l = player.getLocation();
		say(player.getName() + " at " + l + " looking " + l.getYaw() + " " + l.getPitch() + ", flight " + player.getAllowFlight());
	}

	private String describe(Block b) {
		BlockData d = b.getBlockData();
		return b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getType() + (d instanceof Levelled ? " level " + ((Levelled) d).getLevel() : "")
				+ (d instanceof TNT ? " unstable " + ((TNT) d).isUnstable() : "");
	}

	/** The heads and chests of the chunk whose first block is given. */
	private void heads(Block corner) {
		World w = corner.getWorld();
		int count = 0;
		for (int x = 0; x < 16; x++)
			for (int z = 0; z < 16; z++)
				for (int y = w.getMinHeight(); y < w.getMaxHeight(); y++) {
					Block b = w.getBlockAt(corner.getX() + x, y, corner.getZ() + z);
					if (b.getType() == Material.PLAYER_HEAD) {
						SkullMeta m = (SkullMeta) b.getDrops().iterator().next().getItemMeta();
						say("head " + b.getX() + " " + y + " " + b.getZ() + m);
					} else if (b.getType() == Material.CHEST) say("chest " + b.getX() + " " + y + " " + b.getZ() + ": "
							+ Arrays.toString(((Chest) b.getState()).getInventory().getContents()).replace(", null", "").replace("null, ", ""));
					else continue;
					count++;
				}
		say(count + " heads and chests");
	}

	private void breakBlock(Block b) {
		if (call(new BlockBreakEvent(b, player)).isCancelled()) {
			say("break cancelled, now " + describe(b));
			return;
		}
		if (b.getType() == Material.CHEST)
			for (ItemStack i : ((Chest) b.getState()).getInventory().getContents()) if (i != null) b.getWorld().dropItemNaturally(b.getLocation(), i);
		// Block drops fall in every game mode here, where a server gives none for a break in
		// creative mode.
		for (ItemStack i : b.getDrops()) b.getWorld().dropItemNaturally(b.getLocation(), i);
		b.setType(Material.AIR);
		say("broken, now " + describe(b));
	}

	private void damage(EntityDamageEvent e) {
		call(e);
		LivingEntity victim = (LivingEntity) e.getEntity();
		// Health falls by the raw damage, with none of the armour or effect reductions a server
		// applies first.
		if (!e.isCancelled()) victim.setHealth(victim.getHealth() - e.getDamage());
		say((e.isCancelled() ? "damage cancelled: " : "damaged: ") + victim);
	}

	private void click(int raw, ClickType type) {
		InventoryView v = player.getOpenInventory();
		// Only a plain left click moves items here; a server also acts on the other click types,
		// which here only fire the event.
		if (!call(new InventoryClickEvent(v, raw, type)).isCancelled() && type == ClickType.LEFT) {
			ItemStack slot = v.getItem(raw), cursor = v.getCursor();
			if (slot != null && slot.isSimilar(cursor)) {
				// Stacks merge with no cap at the maximum stack size, which a server keeps.
				slot.setAmount(slot.getAmount() + cursor.getAmount());
				v.setCursor(null);
			} else {
				v.setItem(raw, cursor);
				v.setCursor(slot);
			}
		}
		say("cursor: " + v.getCursor());
	}

	private void drag(String slots) {
		InventoryView v = player.getOpenInventory();
		Set<Integer> raw = new LinkedHashSet<>();
		for (String s : slots.split(",")) raw.add(Integer.parseInt(s));
		ItemStack old = v.getCursor();
		InventoryDragEvent e = call(new InventoryDragEvent(v, old, raw));
		if (e.isCancelled()) v.setCursor(e.getCursor() != null ? e.getCursor() : old);
		else if (old != null) {
			int each = old.getAmount() / raw.size();
			for (int s : raw) {
				ItemStack put = old.clone();
				put.setAmount(each);
				if (v.getItem(s) == null) v.setItem(s, put);
				else each = 0;
			}
			ItemStack rest = old.clone();
			rest.setAmount(old.getAmount() - each * raw.size());
			v.setCursor(rest.getAmount() > 0 ? rest : null);
		}
		say("cursor: " + v.getCursor());
	}

	private Recipe recipe(String key) {
		for (Map.Entry<org.bukkit.NamespacedKey, Recipe> r : server.getRecipes().entrySet())
			if (r.getKey().getKey().equals(key.toLowerCase()) || r.getKey().toString().equals(key.toLowerCase())) return r.getValue();
		throw new IllegalArgumentException("no recipe " + key);
	}

	/** Takes one of each ingredient from the inventory's storage, if all are there, and gives the result. */
	private void craft(Recipe r) {
		// A server matches a shaped recipe against the crafting grid's layout. Here only the
		// shape's non-blank characters are counted, so where or in what order the items lie never
		// matters.
		List<RecipeChoice> needs = new ArrayList<>();
		if (r instanceof ShapelessRecipe) needs.addAll(((ShapelessRecipe) r).getChoiceList());
		else for (String row : ((ShapedRecipe) r).getShape())
			for (char c : row.toCharArray()) if (c != ' ') needs.add(((ShapedRecipe) r).getChoiceMap().get(c));
		PlayerInventory inv = player.getInventory();
		Map<Integer, Integer> take = new HashMap<>();
		for (RecipeChoice need : needs) {
			int found = -1;
			for (int i = 0; i < 36 && found < 0; i++)
				if (inv.getItem(i) != null && need.test(inv.getItem(i)) && inv.getItem(i).getAmount() > take.getOrDefault(i, 0)) found = i;
			if (found < 0) {
				say("missing ingredients for " + ((Keyed) r).getKey());
				return;
			}
			take.merge(found, 1, Integer::sum);
		}
		if (call(new CraftItemEvent(r, player)).isCancelled()) {
			say("craft cancelled");
			return;
		}
		take.forEach((i, n) -> inv.getItem(i).setAmount(inv.getItem(i).getAmount() - n));
		inv.addItem(r.getResult());
		say("crafted " + r.getResult());
	}

	/**
	 * Smelting is instant and uses the held item, with no furnace, fuel or cooking time as a
	 * server needs. The first matching furnace recipe in the server's map is used, and the event's
	 * block is the one at the player's location.
	 */
	private void smelt() {
		ItemStack held = player.getInventory().getItemInMainHand();
		for (Recipe r : server.getRecipes().values()) {
			if (!(r instanceof FurnaceRecipe) || !((FurnaceRecipe) r).getInputChoice().test(held)) continue;
			FurnaceSmeltEvent e = call(new FurnaceSmeltEvent(player.getLocation().getBlock(), held.clone(), r.getResult()));
			if (e.isCancelled()) say("smelting cancelled");
			else {
				held.setAmount(held.getAmount() - 1);
				player.getInventory().addItem(e.getResult());
				say("smelted into " + e.getResult());
			}
			return;
		}
		say("no furnace recipe for " + held);
	}


}
