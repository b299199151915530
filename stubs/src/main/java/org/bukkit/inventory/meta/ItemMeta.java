// Stand-in of the Bukkit API: an item's name, lore, enchantments, flags and wear.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Damageable, Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private int damage;

	/** The kind of meta a material's items carry. */
	public static ItemMeta forType(Material type) {
		if (type == Material.PLAYER_HEAD) return new SkullMeta();
		if (type.name().startsWith("LEATHER_")) return new LeatherArmorMeta();
		if (type.name().endsWith("POTION")) return new PotionMeta();
		return new ItemMeta();
	}

	public boolean hasDisplayName() { return displayName != null; }
	public String getDisplayName() { return displayName == null ? "" : displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public boolean hasLore() { return lore != null && !lore.isEmpty(); }
	public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

	/**
	 * ignoreLevelRestriction is ignored here, so any level is stored; Bukkit, when it is false,
	 * refuses a level outside the enchantment's range and returns false.
	 */
	public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
		return !Objects.equals(enchants.put(e, level), level);
	}

	public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }
	public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
	public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
	public boolean hasItemFlag(ItemFlag f) { return flags.contains(f); }
	public boolean hasDamage() { return damage > 0; }
	public int getDamage() { return damage; }
	public void setDamage(int damage) { this.damage = damage; }

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta m = (ItemMeta) super.clone();
			m.lore = lore == null ? null : new ArrayList<>(lore);
			m.enchants = new LinkedHashMap<>(enchants);
			m.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
			return m;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) return false;
		ItemMeta m = (ItemMeta) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(getLore(), m.getLore()) && enchants.equals(m.enchants)
				&& flags.equals(m.flags) && damage == m.damage;
	}

	@Override public int hashCode() { return Objects.hash(displayName, lore); }

	@Override
	public String toString() {
		return (displayName == null ? "" : " \"" + displayName + "\"") + (hasLore() ? " " + lore : "")
				+ (enchants.isEmpty() ? "" : " " + enchants) + (damage > 0 ? " damage " + damage : "");
	}
}
