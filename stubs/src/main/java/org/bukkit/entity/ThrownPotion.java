// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ThrownPotion extends Entity {
	private ItemStack item;

	public ThrownPotion(Location l) { super(EntityType.SPLASH_POTION, l); }

	/**
	 * Gives the held stack, not Bukkit's copy.
	 */
	public ItemStack getItem() { return item; }
	public void setItem(ItemStack item) { this.item = item.clone(); }
	@Override public String toString() { return super.toString() + " " + item; }
}
