// Small working replacement of the Oraxen plug-in's item builder, for the stand-in server.
package io.th0rgal.oraxen.items;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	private final Material material;
	private final String name;

	public ItemBuilder(Material material, String name) { this.material = material; this.name = name; }

	public ItemStack build() {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
