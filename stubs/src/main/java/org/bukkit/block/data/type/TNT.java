// Stand-in of the Bukkit API.
package org.bukkit.block.data.type;

public interface TNT extends org.bukkit.block.data.BlockData {
	boolean isUnstable();
	void setUnstable(boolean unstable);
}
