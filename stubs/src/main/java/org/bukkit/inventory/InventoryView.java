// Stand-in of the Bukkit API: an open inventory over the player's own, with the cursor. Raw slots count
// the top inventory first, then the player's inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
	private final Inventory top;
	private final HumanEntity player;
	private final String title;
	private ItemStack cursor;

	public InventoryView(Inventory top, HumanEntity player, String title) {
		this.top = top; this.player = player; this.title = title;
	}

	public Inventory getTopInventory() { return top; }
	public Inventory getBottomInventory() { return player.getInventory(); }
	public HumanEntity getPlayer() { return player; }
	public String getTitle() { return title; }
	public ItemStack getCursor() { return cursor; }
	public void setCursor(ItemStack item) { cursor = item == null ? null : item.clone(); }
	public Inventory getInventory(int raw) { return raw < top.getSize() ? top : getBottomInventory(); }
	public int convertSlot(int raw) { return raw < top.getSize() ? raw : raw - top.getSize(); }
	public ItemStack getItem(int raw) { return getInventory(raw).getItem(convertSlot(raw)); }
	public void setItem(int raw, ItemStack item) { getInventory(raw).setItem(convertSlot(raw), item); }
}
