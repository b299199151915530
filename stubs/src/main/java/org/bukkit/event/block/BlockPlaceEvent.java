// Stand-in of the Bukkit API: a player has placed the held block; cancelling takes it back.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends CancellableEvent {
	private final Block block;
	private final ItemStack item;
	private final Player player;

	public BlockPlaceEvent(Block block, ItemStack item, Player player) { this.block = block; this.item = item; this.player = player; }

	public Block getBlock() { return block; }
	public Block getBlockPlaced() { return block; }
	public ItemStack getItemInHand() { return item; }
	public Player getPlayer() { return player; }
}
