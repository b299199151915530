// Stand-in of the Bukkit API: a copy of a block's state, written back by update.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
	protected final Block block;

	public BlockState(Block block) { this.block = block; }

	public Block getBlock() { return block; }
	public Material getType() { return block.getType(); }
	public boolean update(boolean force, boolean applyPhysics) { return true; }
}
