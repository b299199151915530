// Stand-in of the Bukkit API: a stack of one material with its meta. getItemMeta hands out a copy, as a server does.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public int getMaxStackSize() { return type.getMaxStackSize(); }

	/** The meta is kept when the new type takes the same kind of meta (a potion turned into a splash potion). */
	public void setType(Material type) {
		this.type = type;
		if (meta != null && ItemMeta.forType(type).getClass() != meta.getClass()) meta = null;
	}

	public ItemMeta getItemMeta() {
		if (type.isAir()) return null;
		return meta == null ? ItemMeta.forType(type) : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	public boolean hasItemMeta() { return meta != null; }
	public boolean containsEnchantment(Enchantment e) { return meta != null && meta.hasEnchant(e); }
	public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

	public void addUnsafeEnchantment(Enchantment e, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(e, level, true);
		setItemMeta(m);
	}

	/** Same material and same meta, whatever the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && Objects.equals(getItemMeta(), o.getItemMeta());
	}

	@Override
	public ItemStack clone() {
		ItemStack c = new ItemStack(type, amount);
		c.meta = meta == null ? null : meta.clone();
		return c;
	}

	@Override public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount; }
	@Override public int hashCode() { return Objects.hash(type, amount); }

	@Override
	public String toString() {
		return amount + " x " + type + (meta == null ? "" : meta.toString());
	}
}
