// Stand-in of the Bukkit API: dyed leather armour.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	private Color color = Color.fromRGB(0xA06540);

	public Color getColor() { return color; }
	/**
	 * Null stays null; Bukkit restores the default colour.
	 */
	public void setColor(Color color) { this.color = color; }
	@Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(color, ((LeatherArmorMeta) o).color); }
}
