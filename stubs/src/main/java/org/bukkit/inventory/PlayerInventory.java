// Stand-in of the Bukkit API: 36 storage slots, then boots, leggings, chestplate, helmet and the off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	private int held;

	public PlayerInventory() { super(InventoryType.PLAYER, 41, "Inventory"); }

	@Override protected int storageSize() { return 36; }
	public int getHeldItemSlot() { return held; }
	/**
	 * Takes any slot in this stub; Bukkit throws IllegalArgumentException outside the hotbar, 0 to
	 * 8.
	 */
	public void setHeldItemSlot(int slot) { held = slot; }

	public ItemStack getItemInMainHand() { return orAir(getItem(held)); }
	public void setItemInMainHand(ItemStack item) { setItem(held, item); }
	public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
	public void setItemInOffHand(ItemStack item) { setItem(40, item); }
	public ItemStack getBoots() { return getItem(36); }
	public ItemStack getLeggings() { return getItem(37); }
	public ItemStack getChestplate() { return getItem(38); }
	public ItemStack getHelmet() { return getItem(39); }
	public void setBoots(ItemStack item) { setItem(36, item); }
	public void setLeggings(ItemStack item) { setItem(37, item); }
	public void setChestplate(ItemStack item) { setItem(38, item); }
	public void setHelmet(ItemStack item) { setItem(39, item); }
	public ItemStack[] getArmorContents() { return new ItemStack[] { getBoots(), getLeggings(), getChestplate(), getHelmet() }; }

	private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR, 0) : item; }
}
