/*
 * Tests that ores placed with MoreOresAPI.setAsBlock at 5 10 5 drop, throw or explode as expected
 * when broken, mostly by reading the server's printed output. breakOre clears entities and
 * recorded explosions first, so the "ground" listing shows only the latest break, and drops picks
 * that listing's dropped stacks. reset reloads config, returns to survival and empties the main
 * hand before each test, so config and tool changes inside one test don't reach the next.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OreBreakTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		start();
	}

	@BeforeEach
	void reset() {
		console.plugin.reloadConfig();
		run("gamemode survival");
		hold(null);
	}

	static void hold(Material m) {
		// Null empties the main hand.
		player().getInventory().setItemInMainHand(m == null ? null : new ItemStack(m));
	}

	/** Places the ore at 5 10 5 and breaks it: what the server printed, what lies on the ground and what exploded. */
	static String breakOre(String ore) {
		// Without this, items from earlier breaks would show in the "ground" output.
		world("world").getEntities().clear();
		world("world").explosions.clear();
		MoreOresAPI.get().setAsBlock(ore, new Location(world("world"), 5, 10, 5));
		return run("break 5 10 5", "ground");
	}

	/** The dropped stacks, as "amount x MATERIAL". */
	static List<String> drops(String out) {
		return Arrays.stream(out.split("\n")).filter(l -> l.contains(" DROPPED_ITEM "))
				.map(l -> String.join(" ", Arrays.copyOfRange(l.split(" "), 3, 6))).collect(Collectors.toList());
	}

	@Test
	void oreDropsItsItemUnlessOreBreakEventIsCancelled() {
		List<OreBreakEvent> seen = new ArrayList<>();
		console.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(OreBreakEvent e) {
				seen.add(e);
				// Records every ore break but cancels only Liquid Ore.
				e.setCancelled(e.getOreName().equals("Liquid Ore"));
			}
		}, console.plugin);
		String out = breakOre("Kelp Ore");
		// Kelp Ore reports the block break as cancelled, yet the block is air and exactly one Kelp
		// Ore head lies on the ground.
		assertTrue(out.contains("break cancelled, now 5 10 5 AIR"), out);
		assertEquals(List.of("1 x PLAYER_HEAD"), drops(out));
		assertTrue(out.contains("PLAYER_HEAD \"Kelp Ore\""));
		out = breakOre("Liquid Ore");
		// A cancelled OreBreakEvent still leaves air, but drops nothing.
		assertTrue(out.contains("now 5 10 5 AIR") && drops(out).isEmpty(), out);
		OreBreakEvent last = seen.get(seen.size() - 1);
		assertEquals("Liquid Ore", last.getOreName());
		assertEquals(player(), last.getPlayer());
		// A head that is no ore is broken as any block.
		assertTrue(run("set 5 10 5 PLAYER_HEAD", "break 5 10 5").contains("broken, now 5 10 5 AIR"));
	}

	@Test
	void experienceOreGivesAnOrbUnlessMinedWithSilkTouch() {
		// Setting MinXP and MaxXP both to 5 fixes the orb at 5 xp.
		config().set("Ores.Experience Ore.MinXP", 5);
		config().set("Ores.Experience Ore.MaxXP", 5);
		String out = breakOre("Experience Ore");
		assertTrue(out.contains("EXPERIENCE_ORB 5 xp") && drops(out).isEmpty(), out);
		hold(Material.DIAMOND_PICKAXE);
		// With silk touch the ore drops itself and no orb.
		run("enchant silk_touch 1");
		out = breakOre("Experience Ore");
		assertTrue(out.contains("PLAYER_HEAD \"Experience Ore\"") && !out.contains("EXPERIENCE_ORB"), out);
		// Turning Silk Touch off in config brings back the orb despite the enchantment.
		config().set("Silk Touch", false);
		assertTrue(breakOre("Experience Ore").contains("EXPERIENCE_ORB"));
		run("gamemode creative");
		// Creative drops nothing until Drop in Creative is set.
		assertFalse(breakOre("Experience Ore").contains("EXPERIENCE_ORB"));
		config().set("Drop in Creative", true);
		assertTrue(breakOre("Experience Ore").contains("EXPERIENCE_ORB"));
	}

	@Test
	void randomOreDropsFromItsTable() {
		// Chance pairs with Drops by position; the roll is 0, which falls on the unknown name, then goes on to Diamond.
		config().set("Ores.Random Ore.Drops", List.of("Nonsense", "Diamond", "Emerald"));
		config().set("Ores.Random Ore.Chance", List.of(1, 0));
		String out = breakOre("Random Ore");
		assertTrue(out.contains("Nonsense"), out);
		// Only one diamond drops, and nothing from the unknown name.
		assertEquals(List.of("1 x DIAMOND"), drops(out));
		// With only an unknown name in the table, the ore drops itself.
		config().set("Ores.Random Ore.Drops", List.of("Nonsense"));
		assertTrue(breakOre("Random Ore").contains("PLAYER_HEAD \"Random Ore\""));
	}

	@Test
	void potionOreThrowsAPotionOfAnEffectNotBanned() {
		// Banning every effect but SPEED forces the thrown potion to be speed.
		config().set("Ores.Potion Ore.Banned Potions", Arrays.stream(PotionEffectType.values()).map(PotionEffectType::getName)
				.filter(n -> !n.equals("SPEED")).collect(Collectors.toList()));
		String out = breakOre("Potion Ore");
		// The potion is thrown as a splash potion lasting 200 ticks, not dropped as an item.
		assertTrue(out.contains("SPLASH_POTION 1 x SPLASH_POTION [SPEED ") && out.contains(" 200t]"), out);
		assertTrue(drops(out).isEmpty());
	}

	@Test
	void toolDecidesHardenedEndStoneAndExplosiveOre() {
		config().set("Ores.Hardened End Stone.Items", List.of("SHULKER_SHELL"));
		hold(Material.DIAMOND_PICKAXE);
		// A diamond pickaxe makes Hardened End Stone drop the configured items.
		assertEquals(List.of("1 x SHULKER_SHELL"), drops(breakOre("Hardened End Stone")));
		String out = breakOre("Explosive Ore");
		// With that pickaxe, Explosive Ore explodes at the block with power 2.0 and still drops
		// itself.
		assertTrue(out.contains("explosion 5.0 10.0 5.0 2.0 false") && out.contains("PLAYER_HEAD \"Explosive Ore\""), out);
		hold(Material.WOODEN_PICKAXE);
		out = breakOre("Explosive Ore");
		// A wooden pickaxe gives no explosion and makes Hardened End Stone drop itself.
		assertTrue(!out.contains("explosion") && out.contains("PLAYER_HEAD \"Explosive Ore\""), out);
		assertTrue(breakOre("Hardened End Stone").contains("PLAYER_HEAD \"Hardened End Stone\""));
	}

	@Test
	void boneOrePaysThreeBoneMealAsABone() {
		// Each row is a fixed bone meal amount (Min and Max set equal) and the drops expected;
		// three bone meal pay out as one bone, so 8 gives 2 bones and 2 bone meal, while 0 gives
		// one bone.
		Object[][] cases = { { 8, List.of("2 x BONE_MEAL", "2 x BONE") }, { 3, List.of("1 x BONE") }, { 2, List.of("2 x BONE_MEAL") },
				{ 0, List.of("1 x BONE") } };
		for (Object[] c : cases) {
			config().set("Ores.Bone Ore.Min Bonemeal", c[0]);
			config().set("Ores.Bone Ore.Max Bonemeal", c[0]);
			assertEquals(c[1], drops(breakOre("Bone Ore")), "bone meal " + c[0]);
		}
	}

	@Test
	void listedToolBreaksAnOreHeadAtOnce() {
		MoreOresAPI.get().setAsBlock("Kelp Ore", new Location(world("world"), 6, 10, 6));
		run("set 7 10 7 PLAYER_HEAD");
		hold(Material.STICK);
		// A stick is not a listed tool.
		assertTrue(run("dig 6 10 6").contains("no insta-break"));
		hold(Material.IRON_PICKAXE);
		// An iron pickaxe gets "no insta-break" both for the plain head and for the block at 5 0
		// 5.
		assertTrue(run("dig 7 10 7", "dig 5 0 5").split("no insta-break").length == 3);
		run("gamemode creative");
		// Creative gets no insta-break even on an ore head.
		assertTrue(run("dig 6 10 6").contains("no insta-break"));
		run("gamemode survival");
		world("world").getEntities().clear();
		String out = run("dig 6 10 6", "ground");
		// In survival the iron pickaxe breaks the Kelp Ore head at once and drops it.
		assertTrue(out.contains("\ninsta-break") && out.contains("PLAYER_HEAD \"Kelp Ore\""), out);
		// Replacing the Tools list with STICK makes the stick break ore heads at once.
		config().set("Tools", List.of("STICK"));
		hold(Material.STICK);
		MoreOresAPI.get().setAsBlock("Kelp Ore", new Location(world("world"), 6, 10, 6));
		assertTrue(run("dig 6 10 6").contains("\ninsta-break"));
	}
}
