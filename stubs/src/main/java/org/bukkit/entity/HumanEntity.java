// Stand-in of the Bukkit API: an entity with an inventory it can open others over.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
	private GameMode gameMode = GameMode.SURVIVAL;
	private InventoryView view;

	public HumanEntity(Location l) {
		super(EntityType.PLAYER, l, 20);
		closeInventory();
	}

	public PlayerInventory getInventory() { return inventory; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public InventoryView getOpenInventory() { return view; }

	public InventoryView openInventory(Inventory inv) {
		return view = new InventoryView(inv, this, inv.getTitle());
	}

	/** Back to the player's own inventory, with the crafting grid on top. */
	public void closeInventory() { view = new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"), this, "Crafting"); }
}
