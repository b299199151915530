// Stand-in of the Bukkit API: what an entity holds and wears, kept in its inventory.
package org.bukkit.inventory;

public class EntityEquipment {
	private final PlayerInventory inv;

	public EntityEquipment(PlayerInventory inv) { this.inv = inv; }

	public ItemStack getItemInMainHand() { return inv.getItemInMainHand(); }
	public void setItemInMainHand(ItemStack item) { inv.setItemInMainHand(item); }
	public ItemStack getItemInOffHand() { return inv.getItemInOffHand(); }
	public ItemStack getHelmet() { return inv.getHelmet(); }
	public void setHelmet(ItemStack item) { inv.setHelmet(item); }
	public ItemStack getChestplate() { return inv.getChestplate(); }
	public ItemStack getLeggings() { return inv.getLeggings(); }
	public ItemStack getBoots() { return inv.getBoots(); }
	public void setBoots(ItemStack item) { inv.setBoots(item); }
}
