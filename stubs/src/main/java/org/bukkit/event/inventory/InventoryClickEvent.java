// Stand-in of the Bukkit API: a click on a raw slot of the open view. Cursor and current item are
// read and written on the view itself; an empty cursor reads as an AIR stack of amount 0, as a server gives it.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {
	private final InventoryView view;
	private final int rawSlot;
	private final ClickType click;

	public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) { this.view = view; this.rawSlot = rawSlot; this.click = click; }

	public InventoryView getView() { return view; }
	public HumanEntity getWhoClicked() { return view.getPlayer(); }
	public ClickType getClick() { return click; }
	public int getRawSlot() { return rawSlot; }
	public int getSlot() { return view.convertSlot(rawSlot); }
	public Inventory getClickedInventory() { return view.getInventory(rawSlot); }
	public ItemStack getCurrentItem() { return view.getItem(rawSlot); }
	public void setCurrentItem(ItemStack item) { view.setItem(rawSlot, item); }
	public ItemStack getCursor() { return view.getCursor() != null ? view.getCursor() : new ItemStack(Material.AIR, 0); }
	public void setCursor(ItemStack item) { view.setCursor(item); }
}
