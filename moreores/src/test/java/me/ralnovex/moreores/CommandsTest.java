/*
 * Drives each /moreores subcommand as the player Steve or the console and checks the chat output,
 * the player's inventory, head counts in chunks, and config.yml and Storage.yml. One server serves
 * the whole class, so config, lang and recipe state carries over between tests. Tests that change
 * shared settings put them back at their end. Chunk coordinates are block coordinates divided by
 * 16: move -40 64 -40 lands in chunk -3,-3.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The tests share one server: each works in chunks and worlds of its own (pregenerate: world chunks -2..1,
// clear: world -3 -3, cleararea: world 6 -3, generate: world -3 3, remove: world_nether, the rest: world_the_end).
class CommandsTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		// Unlike ChunkPopulateTest, no Regionerator plugin is started here.
		start();
	}

	static File file(String name) {
		// These are the files on disk in the plugin's data folder, not the server's in-memory
		// copies.
		return DIR.resolve("plugins/MoreOres/" + name).toFile();
	}

	/** Heads and chests in the chunk of the player's world. */
	static int heads(int x, int z) {
		// trim drops a trailing newline that would leave an empty last line, and the count is the
		// first word of the last line.
		String[] lines = run("heads " + x + " " + z).trim().split("\n");
		return Integer.parseInt(lines[lines.length - 1].split(" ")[0]);
	}

	/**
	 * Sums amounts over every matching stack, so a split stack counts fully. endsWith skips the
	 * color prefix that Main.getItem puts before the name.
	 */
	static int count(String name) {
		int n = 0;
		for (ItemStack i : player().getInventory().getContents())
			if (i != null && i.getItemMeta().getDisplayName().endsWith(name)) n += i.getAmount();
		return n;
	}

	@Test
	void helpListsTheCommandsAndLeavesThePlayerOnesOutForTheConsole() {
		String player = run("/moreores"), console = run("console moreores");
		assertTrue(player.contains("[to Steve] More Ores Help") && player.contains("/moreores menu: Opens an inventory"));
		assertTrue(console.contains("[console] /moreores remove <world>: Adds the world"));
		// Player-only commands and the <ore> argument are hidden from the console.
		assertFalse(console.contains("/moreores menu") || console.contains("<ore>"));
	}

	@Test
	void giveHandsTheNamedItemInTheAmountAsked() {
		run("op");
		assertTrue(run("/moreores fire_ore 3").contains("[to Steve] You recieved 3 Fire Ore"));
		assertEquals(3, count("Fire Ore"));
		// "many" fails isNumeric, so Main.getItem keeps the amount at 1.
		assertTrue(run("/moreores ICE_BOOTS many").contains("You recieved 1 Ice Boots"));
		assertEquals(1, count("Ice Boots"));
		// A vanilla material name is no plugin item.
		assertTrue(run("/moreores stone 2").contains("[to Steve] That isn't an item"));
	}

	@Test
	void giveCompletionAndMenuUseTheItemNamesOfTheLanguageFile() throws Exception {
		lang("Kelp Ore", "Seetang Erz");
		// The translated name is offered with underscores in place of spaces.
		assertTrue(run("tab /moreores seet").contains("[Seetang_Erz]"));
		assertTrue(run("/moreores seetang_erz 2").contains("[to Steve] You recieved 2 Seetang Erz"));
		assertEquals(2, count("Seetang Erz"));
		assertTrue(Storage.inv.getItem(0).getItemMeta().getDisplayName().endsWith("Seetang Erz"));
		// Put back so later tests on the shared server see the default name.
		lang("Kelp Ore", "Kelp Ore");
	}

	/** Sets a text of lang.yml and reloads. */
	static void lang(String path, String text) throws Exception {
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(file("lang.yml"));
		lang.set(path, text);
		lang.save(file("lang.yml"));
		run("op", "/moreores reload");
	}

	@Test
	void menuHandsOutItemsByClickAndDragAndKeepsItsOwn() {
		run("op", "/moreores menu", "click 0", "click 0", "drag 0");
		ItemStack cursor = player().getOpenInventory().getCursor();
		assertEquals(3, cursor.getAmount());
		assertTrue(cursor.getItemMeta().getDisplayName().endsWith("Kelp Ore"));
		run("click 56", "click 2 middle");
		assertEquals(64, player().getOpenInventory().getCursor().getAmount());
		run("click 2", "click 57", "click 3 shift_left", "close");
		assertEquals(3, player().getInventory().getItem(20).getAmount());
		assertEquals(64, player().getInventory().getItem(21).getAmount());
		assertTrue(player().getInventory().getItem(21).getItemMeta().getDisplayName().endsWith("Experience Ore"));
		assertEquals(1, count("Random Ore"));
		// The menu's own first four slots still hold one item each, so handing items out never
		// empties them.
		for (int slot = 0; slot < 4; slot++) assertEquals(1, Storage.inv.getItem(slot).getAmount());
	}

	@Test
	void reloadReadsConfigLanguageAndRecipesAgain() throws Exception {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set("Other.Unstable TNT.Craft Amount", 5);
		config.set("Ores.Kelp Ore.Smelt Amount", 7);
		config.set("Other.Dolphin Pants.Enabled", false);
		config.save(file("config.yml"));
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(file("lang.yml"));
		lang.set("Reload Config", "Fresh config");
		lang.save(file("lang.yml"));
		// Each reload raises Main.reloads, which ends every recipe key. After two reloads keys end
		// in 2, and NamespacedKey lowercases them: Unstable_TNT becomes unstable_tnt2. No
		// unstable_tnt1 shows that the first reload's recipes are gone. Dolphin pants are absent
		// because createRecipe returns when Enabled is false.
		String out = run("op", "/moreores reload", "/moreores reload", "recipes");
		assertTrue(out.contains("[to Steve] Fresh config") && !out.contains("internal error"));
		assertEquals(5, config().getInt("Other.Unstable TNT.Craft Amount"));
		assertTrue(out.contains("moreores:moreores_unstable_tnt2 ShapelessRecipe -> 5 x TNT"));
		assertFalse(out.contains("unstable_tnt1") || out.contains("dolphin_pants"), out);
		player().getInventory().setItemInMainHand(MoreOresAPI.get().getItemStack("Kelp Ore", 1));
		// Smelt Amount 7 becomes the amount of the furnace result that setupRecipes builds for
		// Kelp Ore.
		assertTrue(run("smelt").contains("smelted into 7 x KELP"));
	}

	@Test
	void clearStripsOresOfRecordedChunksAndForgetsTheRecords() {
		run("op", "move -40 64 -40 world", "tick 200");
		assertEquals(14, heads(-3, -3));
		assertTrue(run("/moreores clear nowhere").contains("This world does not exist on this server!"));
		// Without confirm the command only warns and changes nothing, as the unchanged count below
		// shows.
		assertTrue(run("/moreores clear world").contains("If you are sure, use /moreores clear world confirm"));
		assertEquals(14, heads(-3, -3));
		assertTrue(run("/moreores clear world confirm").contains("Finished!"));
		assertEquals(0, heads(-3, -3));
		run("move -40 64 -40 world", "tick 200");
		// The records were forgotten, so a new visit fills the chunk again.
		assertEquals(14, heads(-3, -3));
	}

	@Test
	void clearAlsoStripsChunksSavedToStorage() {
		// The pregenerate run saves every chunk record to Storage.yml when it finishes.
		run("op", "move 8 64 8 world_the_end", "border 16", "/moreores pregenerate world_the_end confirm", "tick 210");
		// With a border of 16, chunk -1,-1 has its corner at block -16,-16, so its record sits
		// under Chunks.world_the_end.-16 with z -16.
		assertTrue(YamlConfiguration.loadConfiguration(file("Storage.yml")).getIntegerList("Chunks.world_the_end.-16").contains(-16));
		assertEquals(7, heads(-1, -1));
		run("/moreores clear world_the_end confirm");
		assertEquals(0, heads(-1, -1) + heads(0, 0));
		// Clearing also drops the world's records from Storage.yml.
		assertFalse(YamlConfiguration.loadConfiguration(file("Storage.yml")).contains("Chunks.world_the_end"));
	}

	@Test
	void clearAreaStripsOresInsideTheBoxOnlyAndKeepsTheRecords() {
		run("op", "move 100 64 -40 world", "tick 200");
		// Word 1 to 3 of the second output line give one head's x, y and z.
		String[] head = run("heads 6 -3").split("\n")[1].split(" ");
		String pos = head[1] + "," + head[2] + "," + head[3];
		// A corner with only two numbers is rejected.
		assertTrue(run("/moreores cleararea world " + pos + " 1,2").contains("Incorrect command syntax. Use /moreores cleararea"));
		// The same position twice makes a one-block box.
		assertTrue(run("/moreores cleararea world " + pos + " " + pos + " confirm").contains("Finished!"));
		assertEquals(Material.STONE, world("world").getBlockAt(Integer.parseInt(head[1]), Integer.parseInt(head[2]), Integer.parseInt(head[3])).getType());
		// 14 minus the one cleared head.
		assertEquals(13, heads(6, -3));
		run("move 100 64 -40 world", "tick 200");
		// Records are kept, so a new visit adds nothing and the count stays 13.
		assertEquals(13, heads(6, -3));
	}

	@Test
	void generateLetsRecordedChunksGetOresAgain() {
		// The second visit adds nothing to an already recorded chunk, so the count stays 14.
		run("op", "move -40 64 60 world", "tick 200", "move -40 64 60 world", "tick 200");
		assertEquals(14, heads(-3, 3));
		assertTrue(run("/moreores generate world").contains("If you are sure, use /moreores generate world confirm"));
		assertTrue(run("/moreores generate world confirm").contains("Starting to generate"));
		// generate adds no ores itself. It only lets recorded chunks be filled on the next visit,
		// giving 28.
		assertEquals(14, heads(-3, 3));
		run("move -40 64 60 world", "tick 200");
		assertEquals(28, heads(-3, 3));
	}

	@Test
	void pregenerateGeneratesAndSavesChunksAtTheConfiguredSpeed() {
		run("op", "move -100 64 -100 world");
		// The default border is too large to pregenerate.
		assertTrue(run("/moreores pregenerate world").contains("Your world border needs to be smaller than"));
		run("border 32");
		config().set("Speed", 2);
		// A 32-block border spans 2 by 2 chunks, hence 4.
		assertTrue(run("/moreores pregenerate world").contains("4 Chunks will be loaded in 1 minutes"));
		// A second confirm while the first run is active is refused.
		assertTrue(run("/moreores pregenerate world confirm", "/moreores pregenerate world confirm").contains("This command is already running"));
		// With Speed 2, a single tick reports two chunk positions.
		assertEquals(2, run("tick").split("X: ", -1).length - 1);
		assertTrue(run("tick 2").contains("Finished!"));
		run("tick 200");
		// Chunks -1 and 0 lie inside the border and get ores. Chunks 1 and -2 lie outside and get
		// none.
		assertEquals(14, heads(0, 0));
		assertEquals(14, heads(-1, -1));
		assertEquals(0, heads(1, 1));
		assertEquals(0, heads(-2, -2));
		assertTrue(YamlConfiguration.loadConfiguration(file("Storage.yml")).getIntegerList("Chunks.world.0").contains(0));
	}

	@Test
	void removeStripsOresFromTheWorldsChunksAsPlayersEnter() {
		run("op", "move 8 64 8 world_nether", "tick 200");
		assertEquals(7, heads(0, 0));
		String out = run("/moreores remove world_nether confirm");
		assertTrue(out.contains("Ores will now be removed from world_nether") && out.contains("Set world_nether to no longer spawn ores"));
		// This matches onEnable's rule: with All Worlds true, each Remove Ores world is kept in
		// Worlds.
		assertTrue(config().getStringList("Remove Ores").contains("world_nether") && config().getStringList("Worlds").contains("world_nether"));
		run("move 8 64 40 world_nether", "move 8 64 8 world_nether", "tick 200");
		// Chunk 0,2 was first entered after the remove, and chunk 0,0 was re-entered, so both end
		// with no ores.
		assertEquals(0, heads(0, 0) + heads(0, 2));
	}

	@Test
	void removeTakesTheWorldOutOfWorldsWhenAllWorldsIsOff() {
		config().set("All Worlds", false);
		config().set("Worlds", List.of("world_the_end"));
		assertTrue(run("op", "/moreores remove world_the_end confirm").contains("Set world_the_end to no longer spawn ores"));
		assertTrue(config().getStringList("Remove Ores").contains("world_the_end"));
		assertFalse(config().getStringList("Worlds").contains("world_the_end"));
		// A second remove on the same world toggles it back. It leaves Remove Ores and returns to
		// Worlds.
		String out = run("/moreores remove world_the_end confirm");
		assertTrue(out.contains("Ores will no longer be removed from world_the_end") && !out.contains("no longer spawn"));
		assertFalse(config().getStringList("Remove Ores").contains("world_the_end"));
		assertTrue(config().getStringList("Worlds").contains("world_the_end"));
		config().set("All Worlds", true);
		config().set("Worlds", List.of());
		// Saving writes the restored values to disk, so later tests on this server see the
		// defaults.
		console.plugin.saveConfig();
	}

	@Test
	void tabCompletesSubcommandsItemsWorldsAndConfirm() {
		assertTrue(run("tab /moreores cl").contains("[clear, cleararea]"));
		assertTrue(run("tab /moreores fire").contains("[Fire_Ore, Fire_Crystal]"));
		assertTrue(run("tab /moreores pregenerate world_n").contains("[world_nether]"));
		// The confirm argument matches without regard to case.
		assertTrue(run("tab /moreores remove world C").contains("[confirm]"));
		assertTrue(run("tab /moreores cleararea world 1,2,3 4,5,6 c").contains("[confirm]"));
		// With only one corner given, confirm is not offered yet.
		assertTrue(run("tab /moreores cleararea world 1,2,3 c").contains("[]"));
		assertTrue(run("tab /moreores menu w").contains("[]"));
	}

	@Test
	void commandsNeedTheirPermissionAndGivingNeedsAPlayer() {
		run("deop");
		for (String c : new String[] { "reload", "menu", "medkit", "clear world", "cleararea world 0,0,0 1,1,1", "generate world", "pregenerate world", "remove world" })
			assertTrue(run("/moreores " + c).contains("[to Steve] You do not have permission to run this command!"), c);
		// Only the give and clear permissions are granted.
		run("perm moreores.give true", "perm moreores.clear true");
		assertTrue(run("/moreores medkit 2").contains("You recieved 2 Medkit"));
		// The clear permission also opens cleararea, which reaches the confirm warning.
		assertTrue(run("/moreores cleararea world 0,0,0 1,1,1").contains("If you are sure"));
		// generate needs its own permission.
		assertTrue(run("/moreores generate world").contains("You do not have permission"));
		assertTrue(run("console moreores medkit").contains("[console] Only players can run this command."));
	}
}
