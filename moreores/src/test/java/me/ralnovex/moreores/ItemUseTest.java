/*
 * Tests the right-click items end to end through ServerTest console commands: medkits, the fire
 * crystal and the two pearls. Each test gives itself an item with a /moreores command and drives
 * the player with further commands. It then checks the printed output, world blocks, recorded
 * explosions, the player's position and slot amounts. The server starts and the player is made op
 * once for the class. reset then reloads the config, empties slots 0 to 40 and puts the player
 * back in survival, holding slot 0 and looking level, so no test depends on another's items or
 * config edits.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemUseTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		start();
		run("op");
	}

	@BeforeEach
	void reset() {
		console.plugin.reloadConfig();
		// Slots 0 to 40 cover the whole player inventory, including slot 40, which amount(40)
		// reads as the offhand.
		for (int i = 0; i < 41; i++) player().getInventory().setItem(i, null);
		run("gamemode survival", "hold 0", "look 0 0");
	}

	/** Spawns a zombie with the health and right-clicks it with the hand given ("" or " offhand"). */
	static String interact(double health, String hand) {
		// Greedy .* with (?s) skips to the last line that starts with "#" and a number followed by
		// a space, so output ending in "#12 ZOMBIE ..." yields "12"; without such a line the whole
		// output is kept.
		String id = run("spawn ZOMBIE " + health).replaceAll("(?s).*\n#(\\d+) .*", "$1");
		// Both commands' output comes back together, so callers check what was used and the
		// zombie's health or effects in one string.
		return run("interact " + id + hand, "effects " + id);
	}

	static int amount(int slot) {
		ItemStack i = player().getInventory().getItem(slot);
		// An empty slot reads as 0 rather than null, so counts compare directly.
		return i == null ? 0 : i.getAmount();
	}

	@Test
	void medkitHealsUpToMaxHealthAndIsUsedUp() {
		run("/moreores medkit 3");
		String out = interact(10, "");
		// A zombie at 10 health ends at 16, so one medkit heals 6 here.
		assertTrue(out.contains("\nused on #") && out.contains("health 16.0"), out);
		// From 18 the heal stops at the 20 maximum instead of reaching 24; after two uses one of
		// the three medkits is left.
		assertTrue(interact(18, "").contains("health 20.0"));
		assertEquals(1, amount(0));
		// At full health nothing is used and the count stays at 1.
		assertTrue(interact(20, "").contains("nothing used on"), "full health");
		assertEquals(1, amount(0));
		run("wear offhand");
		// "wear offhand" moves the last medkit to the offhand, so the main hand is empty and only
		// the offhand interaction heals and empties slot 40.
		assertTrue(interact(10, "").contains("nothing used on"), "main hand empty");
		assertTrue(interact(10, " offhand").contains("health 16.0"));
		assertEquals(0, amount(40));
		// In creative the medkit is not used up.
		run("/moreores medkit 1", "gamemode creative");
		interact(10, "");
		assertEquals(1, amount(0));
	}

	@Test
	void goldenMedkitGivesAbsorptionThatAddsUp() {
		run("/moreores golden_medkit 2");
		String id = run("spawn ZOMBIE 20").replaceAll("(?s).*\n#(\\d+) .*", "$1");
		// The first use gives absorption level 2 for 600 ticks; the second adds up to level 4 for
		// 1200 ticks, and both medkits are gone.
		assertTrue(run("interact " + id, "effects " + id).contains("[ABSORPTION 2 600t]"));
		assertTrue(run("interact " + id, "effects " + id).contains("[ABSORPTION 4 1200t]"));
		assertEquals(0, amount(0));
	}

	@Test
	void fireCrystalSolidifiesLiquidsOnItsWayAndExplodesWhereItStops() {
		// Looking at yaw 0 the crystal travels toward +z, passing still lava at z 3, flowing lava
		// at z 5 and water at z 7 before stone at z 12.
		run("move 0.5 64 0.5", "/moreores fire_crystal 2", "set 0 65 3 LAVA 0", "set 0 65 5 LAVA 3", "set 0 65 7 WATER 0",
				"set 0 65 12 STONE");
		world("world").explosions.clear();
		run("use", "tick 20");
		// Still lava turns to obsidian, while flowing lava and water turn to cobblestone.
		assertEquals(Material.OBSIDIAN, world("world").getBlockAt(0, 65, 3).getType());
		assertEquals(Material.COBBLESTONE, world("world").getBlockAt(0, 65, 5).getType());
		assertEquals(Material.COBBLESTONE, world("world").getBlockAt(0, 65, 7).getType());
		// The only explosion is at the stone, with power 2.0, and it removes that block; one of
		// the two crystals is left.
		assertEquals(List.of("0.0 65.0 12.0 2.0 true"), world("world").explosions);
		assertEquals(Material.AIR, world("world").getBlockAt(0, 65, 12).getType());
		assertEquals(1, amount(0));
		// With the crystal disabled in config, using it neither explodes again, so the list keeps
		// its single entry, nor uses the crystal.
		config().set("Ores.Fire Crystal.Enabled", false);
		run("use", "tick 40");
		assertEquals(1, world("world").explosions.size());
		assertEquals(1, amount(0));
	}

	@Test
	void upgradedPearlFollowsTheLookAndTeleportsThePlayer() {
		// The pearl is thrown at yaw 0, then the look turns to yaw 90 after 2 ticks; the pearl
		// follows the new look until stone at 17 65 2 stops it, and the player lands at 18.5, 2.5
		// next to it.
		run("move 20.5 64 0.5", "/moreores upgraded_pearl 1", "set 17 65 2 STONE", "use", "tick 2", "look 90 0", "tick 10");
		Location l = player().getLocation();
		assertEquals(18.5, l.getX(), 1e-6);
		assertEquals(2.5, l.getZ(), 1e-6);
		assertEquals(0, amount(0));
	}

	@Test
	void rushPearlAllowsFlightUntilItEnds() {
		run("move 40.5 64 0.5", "/moreores rush_pearl 2");
		// Two uses in a row give one "10 seconds left" rush and flight.
		assertTrue(run("use", "use", "tick 1").contains("10 seconds left"));
		assertTrue(player().getAllowFlight());
		assertEquals(1, amount(0), "a second Rush Pearl waits for the first");
		// 200 ticks, that is 10 seconds at 20 ticks a second, end the rush; the player is put back
		// at 40.5, 0.5, where it began, although moved to 44.5.
		run("move 44.5 64 0.5", "tick 200");
		assertFalse(player().getAllowFlight());
		Location l = player().getLocation();
		assertEquals(40.5, l.getX(), 1e-6);
		assertEquals(0.5, l.getZ(), 1e-6);
		// A blocked way ends the rush at once, where the player is.
		run("move 44.5 64 0.5", "set 44 64 1 STONE", "use", "tick 1");
		assertFalse(player().getAllowFlight());
		assertEquals(44.5, player().getLocation().getX(), 1e-6);
		assertNull(player().getInventory().getItem(0));
	}
}
