/*
 * Tests when and where new chunks get ores, reading them back through the "heads" listing. enter
 * moves the player to the middle of chunk c,c in a world, ticks 200 and groups the listed heads by
 * the Heads entry whose texture ends each line, keeping each head's y. Storage.yml is written
 * before start with x 160, z 160, marking chunk 10,10 of world as already known. Config is
 * reloaded before each test, and each check enters a different chunk, since chunks that got ores
 * stay known.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.ralnovex.moreos.objects.ChunkL;

class OreGenerationTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		write("plugins/MoreOres/Storage.yml", "Chunks:\n  world:\n    '160':\n    - 160\n");
		start();
	}

	@BeforeEach
	void defaults() {
		console.plugin.reloadConfig();
	}

	/** The ores of chunk c,c after the player enters it in the world and ticks pass: their heights by ore name. */
	static Map<String, List<Integer>> enter(int c, String world) {
		Map<String, List<Integer>> ores = new TreeMap<>();
		// c * 16 + 8 is the middle of chunk c; for c = 2 the player moves to 40, 64, 40.
		for (String l : run("move " + (c * 16 + 8) + " 64 " + (c * 16 + 8) + " " + world, "tick 200", "heads " + c + " " + c).split("\n"))
			for (Heads h : Heads.values())
				if (l.startsWith("head ") && l.endsWith(" texture " + h.getTexture()))
					ores.computeIfAbsent(h.getName(), k -> new ArrayList<>()).add(Integer.parseInt(l.split(" ")[2]));
		return ores;
	}

	/** The number of heads and chests the last "heads" line counted. */
	static int count(String out) {
		String[] l = out.trim().split("\n");
		// The last line starts with the count, e.g. "14 heads and chests" gives 14.
		return Integer.parseInt(l[l.length - 1].split(" ")[0]);
	}

	@Test
	void newChunkGetsTheOresOfItsEnvironmentOnce() {
		Object[][] worlds = { { "world", Set.of("Kelp Ore", "Petrified Wood", "Experience Ore", "Random Ore", "Potion Ore",
				"Health Ore", "Liquid Ore", "Ice Ore") }, { "world_nether", Set.of("Fire Ore", "Bone Ore", "Explosive Ore") },
				{ "world_the_end", Set.of("Pearl Fragment", "Corrupted Ore", "Hardened End Stone", "Ice Ore") } };
		for (Object[] w : worlds) {
			Map<String, List<Integer>> ores = enter(2, (String) w[0]);
			assertEquals(w[1], ores.keySet());
			ores.forEach((ore, ys) -> {
				// Each ore appears Amount times, every one between its MinY and MaxY.
				assertEquals(config().getInt("Ores." + ore + ".Amount"), ys.size(), ore);
				for (int y : ys) assertTrue(y >= config().getInt("Ores." + ore + ".MinY") && y <= config().getInt("Ores." + ore + ".MaxY"), ore + " " + y);
			});
			// Entering a known chunk again, or its population without Regionerator, adds nothing.
			run("populate 2 2");
			assertEquals(ores, enter(2, (String) w[0]));
		}
		assertTrue(enter(10, "world").isEmpty(), "chunk saved in Storage.yml");
	}

	@Test
	void configDecidesWhereOresGo() {
		config().set("Worlds", List.of("world_nether"));
		// With All Worlds untouched, a world named in Worlds gets no ores; once All Worlds is
		// false, only the listed worlds get them.
		assertTrue(enter(3, "world_nether").isEmpty());
		config().set("All Worlds", false);
		config().set("Worlds", List.of("world_the_end"));
		assertTrue(enter(4, "world").isEmpty());
		// The end chunk gets 7 ores in all.
		assertEquals(7, enter(4, "world_the_end").values().stream().mapToInt(List::size).sum());
		config().set("Enabled", false);
		assertTrue(enter(5, "world_the_end").isEmpty());
		config().set("Enabled", true);
		assertFalse(enter(5, "world_the_end").isEmpty(), "a chunk entered while disabled is not recorded");
		config().set("Ores.Ice Ore.Enabled", false);
		// Disabling Ice Ore leaves only the other three end ores.
		assertEquals(Set.of("Pearl Fragment", "Corrupted Ore", "Hardened End Stone"), enter(6, "world_the_end").keySet());
		config().set("Spawn Blocks", List.of("DIORITE"));
		// Limited to DIORITE as spawn blocks, the chunk gets none.
		assertTrue(enter(7, "world_the_end").isEmpty());
	}

	@Test
	void oresAsChestsAndRemoveOresStripsKnownChunks() {
		config().set("Ores as Chests", true);
		String out = run("move 136 64 136 world", "tick 200", "heads 8 8");
		// Chunk 8 gets 14 chests, each holding one ore head in place of a head block.
		assertEquals(14, count(out));
		assertEquals(14, out.split("chest .*: \\[1 x PLAYER_HEAD \"", -1).length - 1);
		assertTrue(out.contains(": [1 x PLAYER_HEAD \"Kelp Ore\""));
		// Adds a Fire Ore head, a plain chest holding a Kelp Ore and a diamond, and a plain head
		// to the same chunk.
		MoreOresAPI.get().setAsBlock("Fire Ore", new Location(world("world"), 130, 70, 130));
		run("set 131 70 131 CHEST", "set 132 70 132 PLAYER_HEAD");
		Chest kept = (Chest) world("world").getBlockAt(131, 70, 131).getState();
		kept.getInventory().setItem(13, MoreOresAPI.get().getItemStack("Kelp Ore", 1));
		kept.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
		config().set("Remove Ores", List.of("world"));
		config().set("Worlds", List.of("world"));
		out = run("move 136 64 136 world", "heads 8 8");
		// Re-entering with world in Remove Ores leaves only the plain chest and the plain head;
		// the generated chests and the placed Fire Ore are removed.
		assertEquals(2, count(out), out);
		assertTrue(out.contains("chest 131 70 131") && out.contains("head 132 70 132"));
		// The Fire Ore's place turns to stone rather than air.
		assertEquals(Material.STONE, world("world").getBlockAt(130, 70, 130).getType());
		run("move 137 64 137 world");
		// Storage keeps a single record for chunk 8,8, under Chunks.world.128 with z 128.
		assertEquals(1, new ChunkL().getChunks().stream().filter(c -> c.getPath().equals("Chunks.world.128") && c.getZ() == 128).count());
		// A new chunk in a Remove Ores world gets no ores at all.
		assertEquals(0, count(run("move 152 64 152 world", "tick 200", "heads 9 9")), "a new chunk of a Remove Ores world");
	}
}
