/*
 * Tests the start-up conversion of the older Storage.yml layout: a "Chunk" list of location
 * strings is written before the server starts. After start, that list is gone and each location
 * sits under Chunks.<world>.<x> with its z, kept once though listed twice, even for the world
 * named "gone".
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OldChunkRecordsTest extends ServerTest {
	static String started;

	@BeforeAll
	static void begin() throws Exception {
		String chunk = "- '{world=world, x=48.0, y=100.0, z=32.0, pitch=0.0, yaw=0.0}'\n";
		write("plugins/MoreOres/Storage.yml", "Chunk:\n" + chunk + chunk + "- '{world=gone, x=-16.0, y=100.0, z=64.0, pitch=0.0, yaw=0.0}'\n");
		start();
		// Start-up output is kept so the update message can be checked afterwards.
		started = OUT.toString();
	}

	@Test
	void startCarriesTheOldChunkListIntoChunks() {
		YamlConfiguration storage = YamlConfiguration.loadConfiguration(DIR.resolve("plugins/MoreOres/Storage.yml").toFile());
		assertTrue(started.contains("Applying More Ores Update..."));
		assertFalse(storage.contains("Chunk"));
		assertEquals(List.of(32), storage.getIntegerList("Chunks.world.48"));
		assertEquals(List.of(64), storage.getIntegerList("Chunks.gone.-16"));
		// 56, 40 lies in chunk 3,2, the converted chunk at x 48, z 32, which counts as known and
		// gets no heads.
		run("move 56 64 40", "tick 200");
		assertTrue(run("heads 3 2").contains("\n0 heads and chests"));
	}
}
