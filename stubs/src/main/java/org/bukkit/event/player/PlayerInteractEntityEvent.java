// Stand-in of the Bukkit API: a player right-clicks an entity with one hand.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEntityEvent extends CancellableEvent {
	private final Player player;
	private final Entity clicked;
	private final EquipmentSlot hand;

	public PlayerInteractEntityEvent(Player player, Entity clicked, EquipmentSlot hand) { this.player = player; this.clicked = clicked; this.hand = hand; }

	public Player getPlayer() { return player; }
	public Entity getRightClicked() { return clicked; }
	public EquipmentSlot getHand() { return hand; }
}
