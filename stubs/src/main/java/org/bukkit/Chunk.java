// Stand-in of the Bukkit API: a 16 by 16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getZ() { return z; }
	/** Coordinates 0 to 15 inside the chunk. */
	public Block getBlock(int bx, int y, int bz) { return world.getBlockAt(x * 16 + bx, y, z * 16 + bz); }
}
