// Stand-in of the Bukkit API: a handle on one position of a world. What the position holds is its Cell.
package org.bukkit.block;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Block {
	/** What a changed position holds: its data, a head's profile, a chest's inventory. */
	public static class Cell {
		public BlockData data;
		public GameProfile profile;
		public Inventory inventory;

		public Cell(Material type) { data = type.createBlockData(); }
	}

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
	public Cell cell() { return world.cell(x, y, z, true); }

	public Material getType() {
		Cell c = world.cell(x, y, z, false);
		return c == null ? world.baseType(y) : c.data.getMaterial();
	}

	public void setType(Material type) { setType(type, true); }

	/**
	 * physics is ignored here and in setBlockData; in Bukkit, true also makes neighbouring blocks
	 * update after the change.
	 */
	public void setType(Material type, boolean physics) {
		Cell c = cell();
		c.data = type.createBlockData();
		c.profile = null;
		c.inventory = type == Material.CHEST ? new Inventory(InventoryType.CHEST, 27, "Chest") : null;
	}

	public BlockData getBlockData() { return cell().data.clone(); }
	public void setBlockData(BlockData data) { setBlockData(data, true); }

	public void setBlockData(BlockData data, boolean physics) {
		if (data.getMaterial() != getType()) setType(data.getMaterial());
		cell().data = data.clone();
	}

	public BlockState getState() {
		Material t = getType();
		if (t == Material.PLAYER_HEAD || t == Material.PLAYER_WALL_HEAD) return new Skull(this);
		if (t == Material.CHEST) return new Chest(this);
		return new BlockState(this);
	}

	public boolean isLiquid() { return getType() == Material.WATER || getType() == Material.LAVA; }

	/**
	 * Only air, water, lava, seagrass, tall seagrass and kelp plant count as passable here, while
	 * Bukkit also treats other blocks without collision, such as flowers or torches, as passable.
	 */
	public boolean isPassable() {
		Material t = getType();
		return t.isAir() || isLiquid() || t == Material.SEAGRASS || t == Material.TALL_SEAGRASS || t == Material.KELP_PLANT;
	}

	/** A head drops a head item with its profile; stone drops cobblestone; air and liquids drop nothing. */
	public Collection<ItemStack> getDrops() {
		List<ItemStack> drops = new ArrayList<>();
		Material t = getType();
		if (t.isAir() || isLiquid()) return drops;
		if (t == Material.PLAYER_HEAD || t == Material.PLAYER_WALL_HEAD) {
			ItemStack head = new ItemStack(Material.PLAYER_HEAD);
			SkullMeta meta = (SkullMeta) head.getItemMeta();
			meta.profile(cell().profile);
			head.setItemMeta(meta);
			drops.add(head);
		} else drops.add(new ItemStack(t == Material.STONE ? Material.COBBLESTONE : t));
		return drops;
	}

	@Override public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
	}
	@Override public int hashCode() { return (x * 31 + y) * 31 + z; }
}
