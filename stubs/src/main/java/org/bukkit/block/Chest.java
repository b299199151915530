// Stand-in of the Bukkit API: a chest's state; its inventory is the block's own 27 slots.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
	public Chest(Block block) { super(block); }

	public Inventory getBlockInventory() { return block.cell().inventory; }
	public Inventory getInventory() { return block.cell().inventory; }
}
