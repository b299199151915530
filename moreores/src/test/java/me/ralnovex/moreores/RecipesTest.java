/*
 * Exercises the plug-in's recipes on the test server with Oraxen present. It checks smelting
 * results, which recipes a reload registers as the config's Enabled flags change, and that another
 * plug-in's shaped recipe stays craftable and discoverable without reaching the Crafts listener.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecipesTest extends ServerTest {
	/**
	 * Crafts raises this count over the whole class, but only the last test asserts it, and it
	 * expects zero.
	 */
	static int crafts;

	public static class Crafts implements Listener {
		@EventHandler
		public void on(ItemCraftEvent e) { crafts++; }
	}

	@BeforeAll
	static void begin() throws Exception {
		write("plugins/Oraxen/items.yml", "kelp: {material: SEAGRASS, name: Sea Kelp}\n");
		start("Oraxen");
		// Registering against the plug-in makes every ItemCraftEvent the server fires increase
		// crafts.
		console.server.getPluginManager().registerEvents(new Crafts(), console.plugin);
		run("op");
	}

	@BeforeEach
	void emptyInventory() {
		// Slots 0 to 35 are the main inventory. Clearing them and selecting slot 0 keeps one
		// test's items out of the next.
		for (int i = 0; i < 36; i++) player().getInventory().setItem(i, null);
		player().getInventory().setHeldItemSlot(0);
	}

	@Test
	void smeltingGivesTheOraxenItemNamedAfterTheMaterial() {
		String out = run("/moreores kelp_ore", "/moreores petrified_wood", "smelt", "hold 1", "smelt");
		assertTrue(out.contains("smelted into 4 x SEAGRASS \"Sea Kelp\""), out);
		assertTrue(out.contains("smelted into 2 x OAK_LOG"), out);
	}

	@Test
	void reloadAddsOnlyTheRecipesTheConfigEnables() {
		config().set("Ores.Kelp Ore.Enabled", false);
		config().set("Ores.Liquid Ingot.Enabled", false);
		config().set("Ores.Scuba Helmet.Enabled", false);
		config().set("Ores.Medkit.Enabled", false);
		// The flags are saved before the reload so that config.yml holds them when it runs.
		console.plugin.saveConfig();
		String out = run("/moreores reload", "recipes");
		assertTrue(out.contains("moreores_petrified_wood1 FurnaceRecipe -> 2 x OAK_LOG") && out.contains("moreores_golden_medkit1"), out);
		for (String gone : new String[] { "kelp_ore1", "liquid_ore1", "scuba_helmet1", "moreores_medkit1" }) assertFalse(out.contains(gone), gone);
		// With the top-level Enabled flag off, no recipe key in the moreores namespace may be
		// listed.
		config().set("Enabled", false);
		console.plugin.saveConfig();
		assertFalse(run("/moreores reload", "recipes").contains("moreores:"));
	}

	@Test
	void otherPluginsRecipesAreNeitherHiddenNorReported() {
		Bukkit.addRecipe(new ShapedRecipe(new NamespacedKey(Bukkit.getPluginManager().getPlugin("Oraxen"), "ruby"), new ItemStack(Material.EMERALD))
				.shape("S").setIngredient('S', Material.STICK));
		// The command output must show the ruby recipe as discovered, and crafting it must not
		// count as one of the plug-in's crafts.
		assertTrue(run("give stick", "craft ruby", "discover ruby").contains("oraxen:ruby: true"));
		assertEquals(0, crafts);
	}
}
