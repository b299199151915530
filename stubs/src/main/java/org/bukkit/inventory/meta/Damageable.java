// Stand-in of the Bukkit API: an item's wear.
package org.bukkit.inventory.meta;

public interface Damageable {
	boolean hasDamage();
	int getDamage();
	void setDamage(int damage);
}
