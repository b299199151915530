/*
 * Starts the plug-in with no other plug-ins and checks the load message, the instance, the three
 * data files and that more than 20 recipes are registered. It then moves the player and stops the
 * server, so the chunk visited is expected in Storage.yml.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		start();
	}

	@Test
	void startWritesFilesAndStopSavesPendingChunks() throws Exception {
		Path data = DIR.resolve("plugins/MoreOres");
		assertTrue(OUT.toString().contains("More Ores Loaded Successfully"));
		assertSame(console.plugin, Main.getInstance());
		for (String file : new String[] { "config.yml", "lang.yml", "Storage.yml" }) assertTrue(Files.exists(data.resolve(file)), file);
		assertTrue(console.server.getRecipes().size() > 20);
		run("move 40 64 40");
		// Stopping the server here, before the class's AfterAll, is what writes the pending chunk
		// so it can be read back.
		console.stop();
		assertEquals(java.util.List.of(32), YamlConfiguration.loadConfiguration(data.resolve("Storage.yml").toFile()).getIntegerList("Chunks.world.32"));
	}
}
