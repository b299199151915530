/*
 * Fills a 36-slot inventory titled "More Ores Items": one item per Heads value in enum order, then
 * nine named items, in consecutive slots.
 */
package me.ralnovex.moreores;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class Storage {
	static Item items = new Item();
	public static Inventory inv = Bukkit.createInventory(null, 36, ChatColor.DARK_GREEN + "More Ores Items");
	public static void setup() {
		int x = 0;
		for(Heads h : Heads.values()) {
			inv.setItem(x, items.getStack(h.getName(), h.getName(), 1));
			x++;
		}
		// Each name is passed to Item.getStack as both arguments, with a stack size of 1.
		String[] list = {"Dolphin Pants", "Chestplate of the Drowned", "Noncombustible Boots", "Unstable TNT", 
				"Corrupted Helmet", "Corrupted Chestplate", "Corrupted Leggings", "Corrupted Boots", "Ice Boots"};
		for(String s : list ) {
			inv.setItem(x, items.getStack(s, s, 1));
			x++;
		}
	}
}
