// Stand-in of the Bukkit API: numbered slots. Stacks handed in are copied, stacks handed out are the ones held.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	protected final ItemStack[] slots;
	private final InventoryType type;
	private final String title;

	public Inventory(InventoryType type, int size, String title) {
		this.type = type; this.title = title; slots = new ItemStack[size];
	}

	public InventoryType getType() { return type; }
	public int getSize() { return slots.length; }
	public String getTitle() { return title; }
	/** The slots addItem fills. */
	protected int storageSize() { return slots.length; }

	public ItemStack getItem(int i) {
		if (slots[i] != null && (slots[i].getAmount() <= 0 || slots[i].getType().isAir())) slots[i] = null;
		return slots[i];
	}

	public void setItem(int i, ItemStack item) {
		slots[i] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
	}

	public ItemStack[] getContents() {
		ItemStack[] c = new ItemStack[slots.length];
		for (int i = 0; i < c.length; i++) c[i] = getItem(i);
		return c;
	}

	/** Fills similar stacks up to their maximum, then empty slots; what does not fit comes back by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < items.length; n++) {
			ItemStack add = items[n].clone();
			for (int i = 0; i < storageSize() && add.getAmount() > 0; i++) {
				ItemStack s = getItem(i);
				if (s != null && s.isSimilar(add)) {
					int move = Math.min(add.getAmount(), s.getMaxStackSize() - s.getAmount());
					if (move > 0) { s.setAmount(s.getAmount() + move); add.setAmount(add.getAmount() - move); }
				}
			}
			for (int i = 0; i < storageSize() && add.getAmount() > 0; i++)
				if (getItem(i) == null) {
					ItemStack s = add.clone();
					s.setAmount(Math.min(add.getAmount(), add.getMaxStackSize()));
					slots[i] = s;
					add.setAmount(add.getAmount() - s.getAmount());
				}
			if (add.getAmount() > 0) left.put(n, add);
		}
		return left;
	}
}
