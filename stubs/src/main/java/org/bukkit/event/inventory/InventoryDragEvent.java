// Stand-in of the Bukkit API: the cursor's stack dragged over raw slots of the open view.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends CancellableEvent {
	private final InventoryView view;
	private final ItemStack oldCursor;
	private final Set<Integer> rawSlots;
	private ItemStack cursor;

	public InventoryDragEvent(InventoryView view, ItemStack oldCursor, Set<Integer> rawSlots) {
		this.view = view; this.oldCursor = oldCursor; this.rawSlots = rawSlots;
	}

	/**
	 * Null until set in this stub; Bukkit starts it as the cursor left after the drag.
	 */
	public InventoryView getView() { return view; }
	public HumanEntity getWhoClicked() { return view.getPlayer(); }
	public ItemStack getOldCursor() { return oldCursor; }
	public Set<Integer> getRawSlots() { return rawSlots; }
	public ItemStack getCursor() { return cursor; }
	public void setCursor(ItemStack cursor) { this.cursor = cursor; }
}
