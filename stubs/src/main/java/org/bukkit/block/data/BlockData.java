// Stand-in of the Bukkit API: a block's data. Liquids are Levelled, TNT is TNT, slabs and chests are Waterlogged.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.type.TNT;

public interface BlockData {
	Material getMaterial();
	BlockData clone();

	class Base implements BlockData, Cloneable {
		private final Material material;

		public Base(Material material) { this.material = material; }

		public Material getMaterial() { return material; }

		@Override
		public BlockData clone() {
			try {
				return (BlockData) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new Error(e);
			}
		}
	}

	class Liquid extends Base implements Levelled {
		private int level;
		public Liquid(Material m) { super(m); }
		public int getLevel() { return level; }
		/**
		 * There is no range check here, while Bukkit rejects a level outside 0 to the maximum with
		 * an exception.
		 */
		public void setLevel(int level) { this.level = level; }
		public int getMaximumLevel() { return 15; }
	}

	class Explosive extends Base implements TNT {
		private boolean unstable;
		public Explosive(Material m) { super(m); }
		public boolean isUnstable() { return unstable; }
		public void setUnstable(boolean unstable) { this.unstable = unstable; }
	}

	class Soggy extends Base implements Waterlogged {
		private boolean waterlogged;
		public Soggy(Material m) { super(m); }
		public boolean isWaterlogged() { return waterlogged; }
		public void setWaterlogged(boolean waterlogged) { this.waterlogged = waterlogged; }
	}
}
