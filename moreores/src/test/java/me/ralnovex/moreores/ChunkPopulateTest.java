/*
 * Checks population against chunk records on a server with Regionerator present: populating a
 * chunk recorded in memory or in Storage.yml forgets it, so the next visit adds ores again, and in
 * Pregeneration Mode populating an unknown chunk adds none.
 */
package me.ralnovex.moreores;

import static me.ralnovex.moreores.OreGenerationTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChunkPopulateTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		// Seeds one record in the Chunks.<world>.<x> form with a list of z values that
		// Main.saveChunks writes; here it is chunk 10,10, whose corner is block 160,160.
		write("plugins/MoreOres/Storage.yml", "Chunks:\n  world:\n    '160':\n    - 160\n");
		start("Regionerator");
	}

	@BeforeEach
	void defaults() {
		console.plugin.reloadConfig();
	}

	@Test
	void populatingAKnownChunkForgetsItOrInPregenerationModeFillsIt() {
		assertEquals(14, count(run("move 40 64 40 world", "tick 200", "heads 2 2")));
		assertEquals(14, count(run("populate 2 2", "tick 200", "heads 2 2")));
		// 14 becomes 28 because the populate above forgot chunk 2,2.
		assertEquals(28, count(run("move 40 64 40 world", "tick 200", "heads 2 2")));
		assertEquals(0, count(run("move 168 64 168 world", "tick 200", "heads 10 10")));
		assertEquals(14, count(run("populate 10 10", "move 168 64 168 world", "tick 200", "heads 10 10")), "chunk saved in Storage.yml");
		config().set("Pregeneration Mode", true);
		assertEquals(0, count(run("populate 4 4", "tick 200", "heads 4 4")), "an unknown chunk");
		assertEquals(14, count(run("move 72 64 72 world", "tick 200", "heads 4 4")));
		assertEquals(28, count(run("populate 4 4", "tick 200", "move 72 64 72 world", "tick 200", "heads 4 4")));
	}
}
