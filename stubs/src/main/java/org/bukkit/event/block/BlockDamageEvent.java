// Stand-in of the Bukkit API: a player starts breaking a block; with insta-break set it breaks at once.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

public class BlockDamageEvent extends CancellableEvent {
	private final Player player;
	private final Block block;
	private final ItemStack item;
	private boolean instaBreak;

	public BlockDamageEvent(Player player, Block block, ItemStack item, boolean instaBreak) {
		this.player = player; this.block = block; this.item = item; this.instaBreak = instaBreak;
	}

	public Player getPlayer() { return player; }
	public Block getBlock() { return block; }
	public ItemStack getItemInHand() { return item; }
	public boolean getInstaBreak() { return instaBreak; }
	public void setInstaBreak(boolean instaBreak) { this.instaBreak = instaBreak; }
}
