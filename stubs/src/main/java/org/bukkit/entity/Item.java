// Stand-in of the Bukkit API: a stack lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack stack;

	public Item(Location l, ItemStack stack) { super(EntityType.DROPPED_ITEM, l); this.stack = stack; }

	public ItemStack getItemStack() { return stack; }
	@Override public String toString() { return super.toString() + " " + stack; }
}
