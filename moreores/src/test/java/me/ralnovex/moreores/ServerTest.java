package me.ralnovex.moreores;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;

import standin.Console;

/**
 * Starts the stand-in server the way the console does: plugin.yml and Main from the plug-in's
 * compiled classes, then onEnable. Each test class runs in a JVM of its own, so it gets a fresh
 * server and plug-in.
 */
abstract class ServerTest {
	static final Path DIR = tempDir();
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static Console console;

	/** The other plug-ins named are present, each with a data folder under DIR/plugins. */
	static void start(String... present) throws Exception {
		console = new Console(new File("target/classes"), DIR.toFile(), new PrintStream(OUT, true, StandardCharsets.UTF_8), present);
	}

	@AfterAll
	static void stop() {
		console.stop();
	}

	/** Runs console lines and gives what the server printed for them. */
	static String run(String... lines) {
		OUT.reset();
		for (String line : lines) console.run(line);
		return OUT.toString(StandardCharsets.UTF_8);
	}

	static Player player() {
		return console.player;
	}

	static FileConfiguration config() {
		return console.plugin.getConfig();
	}

	static World world(String name) {
		return console.server.getWorld(name);
	}

	/** Writes a file under the server's folder, e.g. "plugins/Oraxen/items.yml". */
	static void write(String file, String text) throws IOException {
		Files.createDirectories(DIR.resolve(file).getParent());
		Files.writeString(DIR.resolve(file), text);
	}

	private static Path tempDir() {
		try {
			return Files.createTempDirectory("moreores");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
