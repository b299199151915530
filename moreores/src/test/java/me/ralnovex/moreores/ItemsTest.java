/*
 * Tests the passive and crafted items and the public API: worn armour effects, hit effects,
 * corrupting a sword, Unstable TNT, crafting, smelting, and MoreOresAPI lookups and ore placement.
 * Events is registered once in begin and adds every ItemCraftEvent, FinishOreSmeltEvent and
 * OreBreakEvent to the shared EVENTS list. It cancels each one while the static cancel flag is
 * set, so a test sets cancel to reach the plugin's cancelled path. reset clears inventory, cursor,
 * effects, game mode, position, EVENTS and cancel before each test.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemsTest extends ServerTest {
	/**
	 * Holds events in the order they are raised; cleared in reset, so indexes such as
	 * EVENTS.get(0) refer to the current test.
	 */
	static final List<Object> EVENTS = new ArrayList<>();
	/**
	 * Read by got on each event, so it must be set before the command that raises the event.
	 */
	static boolean cancel;

	public static class Events implements Listener {
		/**
		 * The single path for all three handlers: record, then cancel or allow according to the
		 * flag.
		 */
		void got(Cancellable e) {
			EVENTS.add(e);
			e.setCancelled(cancel);
		}

		@EventHandler
		public void on(ItemCraftEvent e) { got(e); }

		@EventHandler
		public void on(FinishOreSmeltEvent e) { got(e); }

		@EventHandler
		public void on(OreBreakEvent e) {
			got(e);
			// The result is discarded; the later drops(w) == 1 check shows this call adds nothing
			// to what lands on the ground.
			e.getOreStack(2);
		}
	}

	@BeforeAll
	static void begin() throws Exception {
		start();
		// Registered once, so it sees events from every test in this class.
		console.server.getPluginManager().registerEvents(new Events(), console.plugin);
		run("op");
	}

	@BeforeEach
	void reset() {
		PlayerInventory inv = player().getInventory();
		for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, null);
		inv.setHeldItemSlot(0);
		// Cursor items from "pick" and "click" would otherwise carry into the next test.
		player().getOpenInventory().setCursor(null);
		player().getActivePotionEffects().forEach(p -> player().removePotionEffect(p.getType()));
		player().setGameMode(GameMode.SURVIVAL);
		// Tests that place blocks then move to their own spots (20, 40, 60) so their water, kelp
		// or slabs don't meet.
		player().teleport(new Location(world("world"), 0.5, 64, 0.5));
		EVENTS.clear();
		cancel = false;
	}

	static String effects() {
		return run("effects");
	}

	/** Spawns a zombie beside the player and gives its id. */
	static String zombie() {
		// This takes the digits after the last "#" anywhere in the output, needing neither a line
		// start nor a following space.
		return run("spawn ZOMBIE 10").replaceAll("(?s).*#(\\d+).*", "$1");
	}

	@Test
	void waterArmourGivesItsEffectOncePerDive() {
		run("/moreores dolphin_pants", "wear", "/moreores chestplate_of_the_drowned", "wear", "/moreores scuba_helmet", "wear");
		// For a player at y 64 the eye block is y 65, so water is set there and the move repeated
		// for the plugin to see the player in water.
		run("move 20.5 64 20.5", "set 20 65 20 WATER", "move 20.5 64 20.5");
		String out = effects();
		// Each of the three pieces gives its own effect at level 1 for 600 ticks.
		for (String e : new String[] { "DOLPHINS_GRACE", "FAST_DIGGING", "WATER_BREATHING" }) assertTrue(out.contains(e + " 1 600t"), out);
		run("tick 100", "move 20.5 64 20.5");
		// After 100 ticks in the water dolphin's grace reads 500t, so staying in does not renew
		// it.
		assertTrue(effects().contains("DOLPHINS_GRACE 1 500t"));
		// out of the water and back in: a shorter effect is renewed, a longer one kept
		player().addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 1000, 0));
		run("set 20 65 20 AIR", "move 20.5 64 20.5", "set 20 65 20 WATER", "move 20.5 64 20.5");
		out = effects();
		assertTrue(out.contains("DOLPHINS_GRACE 1 600t") && out.contains("WATER_BREATHING 1 1000t"), out);
	}

	@Test
	void eyeBlockCountsAsWaterWhenKelpOrWaterlogged() {
		// Kelp plant at the eye block counts as water; a dry slab does not, while a waterlogged
		// one does.
		run("/moreores dolphin_pants", "wear", "move 40.5 64 40.5", "set 40 65 40 KELP_PLANT", "move 40.5 64 40.5");
		assertTrue(effects().contains("DOLPHINS_GRACE"));
		player().removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
		run("set 40 65 40 OAK_SLAB", "move 40.5 64 40.5");
		assertFalse(effects().contains("DOLPHINS_GRACE"));
		run("set 40 65 40 OAK_SLAB waterlogged", "move 40.5 64 40.5");
		assertTrue(effects().contains("DOLPHINS_GRACE"));
	}

	@Test
	void corruptedArmourGivesSpeedOrSlowness() {
		for (String piece : new String[] { "helmet", "chestplate", "leggings", "boots" }) run("/moreores corrupted_" + piece, "wear");
		run("move 60.5 64 60.5");
		// The full set rolls speed 2 for 200 ticks.
		assertTrue(effects().contains("[SPEED 2 200t]"));
		run("tick 50", "move 60.5 64 60.5");
		// 50 ticks later the effect reads 150t, so it is not renewed while it lasts.
		assertTrue(effects().contains("[SPEED 2 150t]"));
		player().removePotionEffect(PotionEffectType.SPEED);
		player().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
		run("move 60.5 64 60.5");
		// With slowness 1 already active, the move adds nothing and the slowness stays at 100
		// ticks.
		assertTrue(effects().contains("[SLOW 1 100t]"));
		// only the boots, whose chances make the roll always slowness
		player().removePotionEffect(PotionEffectType.SLOW);
		// Slots 36 to 39 hold boots, leggings, chestplate and helmet, so clearing 37 to 39 leaves
		// the boots.
		for (int slot = 37; slot < 40; slot++) player().getInventory().setItem(slot, null);
		config().set("Other.Corrupted Boots.Speed Chance", 0);
		config().set("Other.Corrupted Boots.Slow Chance", 5);
		run("move 60.5 64 60.5");
		// Boots alone give slowness at level 1 for 200 ticks.
		assertTrue(effects().contains("[SLOW 1 200t]"));
		// a Slow Chance of 0 never gives slowness
		player().removePotionEffect(PotionEffectType.SLOW);
		config().set("Other.Corrupted Boots.Speed Chance", 1);
		config().set("Other.Corrupted Boots.Slow Chance", 0);
		run("move 60.5 64 60.5");
		// Boots alone give speed at level 1, where the full set gave level 2.
		assertTrue(effects().contains("[SPEED 1 200t]"));
	}

	@Test
	void noncombustibleBootsBlockFireAndWearOut() {
		run("/moreores noncombustible_boots", "wear");
		// Fire damage is cancelled and fire resistance starts at 200 ticks.
		assertTrue(run("fire").contains("damage cancelled"));
		assertTrue(effects().contains("FIRE_RESISTANCE 1 200t"));
		run("tick 50", "fire");
		// At 150t after 50 ticks, fire resistance is not renewed while active.
		assertTrue(effects().contains("FIRE_RESISTANCE 1 150t"));
		ItemStack boots = player().getInventory().getBoots();
		// Each blocked fire costs the boots 1 damage, so two fires give 2.
		assertEquals(2, damage(boots));
		ItemMeta worn = boots.getItemMeta();
		((Damageable) worn).setDamage(64);
		boots.setItemMeta(worn);
		// At damage 64 one more blocked fire uses the boots up and leaves the slot empty.
		assertTrue(run("fire").contains("damage cancelled"));
		assertNull(player().getInventory().getBoots());
		// Plain leather boots let the fire damage through.
		assertTrue(run("give leather_boots", "wear", "fire").contains("damaged: "));
	}

	@Test
	void iceHelmetSlowsAttacker() {
		// A chance of 100 makes the slowness certain, so the test does not depend on a random
		// roll.
		config().set("Ores.Ice Helmet.Slowness Chance", 100);
		config().set("Ores.Ice Helmet.Slowness Level", 2);
		run("/moreores ice_helmet", "wear");
		String id = zombie();
		// The zombie that hurts the wearer gets slowness at the configured level 2 for 60 ticks.
		assertTrue(run("hurt " + id, "effects " + id).contains("[SLOW 2 60t]"));
		// the wearer's own slowness doesn't keep the attacker from being slowed
		player().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
		id = zombie();
		assertTrue(run("hurt " + id, "effects " + id).contains("[SLOW 2 60t]"));
		config().set("Ores.Ice Helmet.Slowness Chance", 0);
		id = zombie();
		// At chance 0 the attacker's effect list is empty.
		assertTrue(run("hurt " + id, "effects " + id).contains("[]"));
	}

	@Test
	void corruptedSwordWithersAndWears() {
		config().set("Ores.Pure Corruption.Chance", 100);
		config().set("Ores.Pure Corruption.Strength", 2);
		// "pick 5" and "click 6" apply one Pure Corruption to the sword in slot 1, as the next
		// test shows; the sword is then held.
		run("/moreores pure_corruption", "give iron_sword", "pick 5", "click 6", "hold 1");
		String id = zombie();
		// A hit gives wither at the configured strength 2 for 100 ticks.
		assertTrue(run("hit " + id, "effects " + id).contains("[WITHER 2 100t]"));
		run("hit " + id);
		// After two hits the sword stands at damage 1.
		assertEquals(1, damage(player().getInventory().getItem(1)));
		run("gamemode creative");
		id = zombie();
		assertTrue(run("hit " + id, "effects " + id).contains("WITHER"));
		// In creative the wither still lands, but the sword's damage stays at 1.
		assertEquals(1, damage(player().getInventory().getItem(1)));
		config().set("Ores.Pure Corruption.Chance", 0);
		id = zombie();
		assertTrue(run("hit " + id, "effects " + id).contains("[]"));
	}

	@Test
	void pureCorruptionCorruptsSwordOnce() {
		// Builds the lore line the corrupted sword is expected to carry.
		String corrupted = CreateLang.getString(org.bukkit.ChatColor.DARK_PURPLE, "Corrupted");
		run("/moreores pure_corruption 3", "give iron_sword", "pick 5", "click 6");
		assertEquals(List.of(corrupted), player().getInventory().getItem(1).getItemMeta().getLore());
		// One of the three Pure Corruption is used; the cursor keeps the other 2.
		assertEquals(2, player().getOpenInventory().getCursor().getAmount());
		// already corrupted: the click goes through as a plain swap
		run("click 6");
		assertEquals(List.of(corrupted), player().getOpenInventory().getCursor().getItemMeta().getLore());
		// Nothing is used the second time: the sword ends on the cursor and the 2 pieces in slot
		// 1.
		assertEquals(2, player().getInventory().getItem(1).getAmount());
	}

	@Test
	void unstableTntIsPlacedUnstable() {
		String out = run("/moreores unstable_tnt", "give tnt", "place 3 64 3", "hold 1", "place 4 64 4");
		// TNT placed from the Unstable TNT in slot 0 is unstable; plain TNT held from slot 1 is
		// not.
		assertTrue(out.contains("3 64 3 TNT unstable true"));
		assertTrue(out.contains("4 64 4 TNT unstable false"));
	}

	@Test
	void craftingRaisesItemCraftEventAndRecipesStayOutOfBook() {
		String out = run("/moreores health_ore 4", "craft moreores_medkit0");
		// Four Health Ore craft one Medkit by the recipe key moreores_medkit0, raising one
		// ItemCraftEvent.
		assertTrue(out.contains("crafted 1 x PLAYER_HEAD \"Medkit\""));
		assertEquals(1, EVENTS.size());
		cancel = true;
		assertTrue(run("/moreores health_ore 4", "craft moreores_medkit0").contains("craft cancelled"));
		// Cancelled, the craft uses none of the four newly given Health Ore.
		assertTrue(run("inventory").contains("4 x PLAYER_HEAD \"Health Ore\""));
		cancel = false;
		out = run("/moreores liquid_ingot 8", "give turtle_helmet", "craft moreores_scuba_helmet0");
		assertTrue(out.contains("crafted 1 x PLAYER_HEAD \"Scuba Helmet\""));
		// "false" shows the recipe is not in the player's recipe book.
		assertTrue(run("discover moreores_medkit0").contains("moreores:moreores_medkit0: false"));
	}

	@Test
	void smeltingOreRaisesFinishOreSmeltEvent() {
		String out = run("/moreores kelp_ore 2", "smelt");
		// One of the two Kelp Ore smelts into 4 kelp, raising one FinishOreSmeltEvent.
		assertTrue(out.contains("smelted into 4 x KELP"));
		assertEquals(1, EVENTS.size());
		cancel = true;
		assertTrue(run("smelt").contains("smelting cancelled"));
		// The cancelled smelt leaves the last ore in slot 0.
		assertEquals(1, player().getInventory().getItem(0).getAmount());
		cancel = false;
		assertTrue(run("hold 2", "/moreores liquid_ore", "smelt").contains("smelted into 1 x PLAYER_HEAD \"Liquid Ingot\""));
	}

	@Test
	void apiListsAndBuildsItems() {
		MoreOresAPI api = MoreOresAPI.get();
		// Names come in a fixed order: ores first, then items in a separate list.
		assertEquals(List.of("Kelp Ore", "Petrified Wood", "Experience Ore", "Random Ore", "Potion Ore", "Health Ore", "Liquid Ore",
				"Fire Ore", "Bone Ore", "Explosive Ore", "Pearl Fragment", "Corrupted Ore", "Hardened End Stone", "Ice Ore"), api.ores);
		assertEquals(List.of("Medkit", "Liquid Ingot", "Scuba Helmet", "Golden Medkit", "Fire Crystal", "Upgraded Pearl", "Rush Pearl",
				"Pure Corruption", "Ice Helmet", "Dolphin Pants", "Chestplate of the Drowned", "Noncombustible Boots", "Unstable TNT",
				"Corrupted Helmet", "Corrupted Chestplate", "Corrupted Leggings", "Corrupted Boots", "Ice Boots"), api.items);
		ItemStack medkit = api.getItemStack("Medkit", 3);
		// Each call builds its own stack with the asked amount, so the 5-stack leaves the 3-stack
		// at 3.
		assertEquals(5, api.getItemStack("Medkit", 5).getAmount());
		assertEquals(3, medkit.getAmount());
		run("/moreores medkit");
		// The API stack matches the one /moreores gives; isSimilar ignores the amount.
		assertTrue(medkit.isSimilar(player().getInventory().getItem(0)));
		assertNull(api.getItemStack("Diamond", 1));
		// Unknown names give null, and lookup ignores case.
		assertEquals(Material.LEATHER_BOOTS, api.getItemStack("corrupted boots", 1).getType());
	}

	@Test
	void apiPlacesOresWhoseBreakRaisesOreBreakEvent() {
		World w = world("world");
		// setAsBlock takes a case-insensitive ore name, returns false for a name that is not an
		// ore, and places nothing then.
		assertTrue(MoreOresAPI.get().setAsBlock("kelp ore", new Location(w, 200, 60, 200)));
		assertFalse(MoreOresAPI.get().setAsBlock("Diamond Ore", new Location(w, 201, 60, 200)));
		// 200 / 16 is 12.5, so the head lies in chunk 12,12, the only head or chest there.
		String out = run("heads 12 12");
		assertTrue(out.contains("head 200 60 200") && out.contains(Heads.KELP.getTexture()) && out.contains("1 heads and chests"), out);
		run("break 200 60 200");
		OreBreakEvent e = (OreBreakEvent) EVENTS.get(0);
		assertEquals("Kelp Ore", e.getOreName());
		assertEquals(new Location(w, 200, 60, 200), e.getLocation());
		assertTrue(e.getDrop().isSimilar(MoreOresAPI.get().getItemStack("Kelp Ore", 1)));
		// The break drops one Kelp Ore.
		assertEquals(1, drops(w));
		cancel = true;
		MoreOresAPI.get().setAsBlock("Kelp Ore", new Location(w, 202, 60, 200));
		// Cancelled, the second ore still ends as air but drops nothing, so the ground count stays
		// 1.
		assertTrue(run("break 202 60 200").contains("now 202 60 200 AIR"));
		assertEquals(2, EVENTS.size());
		assertEquals(1, drops(w));
	}

	static int damage(ItemStack item) {
		return ((Damageable) item.getItemMeta()).getDamage();
	}

	/** Items on the ground, counted by stack amount. */
	static int drops(World w) {
		// Sums stack amounts rather than counting entities, so one stack of 3 counts as 3.
		return w.getEntities().stream().filter(e -> e instanceof org.bukkit.entity.Item).mapToInt(e -> ((org.bukkit.entity.Item) e).getItemStack().getAmount()).sum();
	}
}
