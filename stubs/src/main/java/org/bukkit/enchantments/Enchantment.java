// Stand-in of the Bukkit API: the enchantments the plug-in and the console use.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Enchantment {
	/**
	 * Only these six are registered, so getByName gives null for any other enchantment name Bukkit
	 * knows.
	 */
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
	public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");
	public static final Enchantment FROST_WALKER = new Enchantment("FROST_WALKER");
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
	public static final Enchantment THORNS = new Enchantment("THORNS");
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED");
	private final String name;

	private Enchantment(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() { return name; }
	public static Enchantment getByName(String name) { return BY_NAME.get(name); }
	@Override public String toString() { return name; }
}
