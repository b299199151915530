/*
 * Checks that breaking a Potion Ore draws from both iPotions potions and vanilla effects and skips
 * every name on the ore's Banned Potions list. Each check bans all candidates but one, so the
 * single possible drop can be asserted.
 */
package me.ralnovex.moreores;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotionOreWithIPotionsTest extends ServerTest {

	@BeforeAll
	static void begin() throws Exception {
		// Swift lasts 30 seconds, which is the 600t (30 × 20 ticks) in the first assertion.
		write("plugins/iPotions/potions.yml", "Bad Potion: {effect: POISON, seconds: 5, level: 1}\nSwift: {effect: SPEED, seconds: 30, level: 2}\n");
		start("iPotions");
	}

	@Test
	void potionOrePicksFromIPotionsAndVanillaLeavingOutBanned() {
		// With one name banned for each vanilla effect and iPotions potion but one, the roll has a single outcome.
		List<String> vanilla = Arrays.stream(PotionEffectType.values()).map(PotionEffectType::getName).collect(Collectors.toList());
		List<String> banned = new ArrayList<>(vanilla);
		banned.add("bad_potion");
		config().set("Ores.Potion Ore.Banned Potions", banned);
		String out = OreBreakTest.breakOre("Potion Ore");
		assertTrue(out.contains("SPLASH_POTION 1 x SPLASH_POTION \"Swift\" [SPEED 2 600t]"), out);
		// This swaps the survivor: SLOW is allowed again and Swift is banned, so a SLOW splash
		// potion becomes the only outcome.
		banned.remove("SLOW");
		banned.add("SWIFT");
		config().set("Ores.Potion Ore.Banned Potions", banned);
		out = OreBreakTest.breakOre("Potion Ore");
		assertTrue(out.contains("SPLASH_POTION 1 x SPLASH_POTION [SLOW ") && !out.contains("DROPPED_ITEM"), out);
	}
}
