// Stand-in of the Bukkit API: a recipe is about to go into a player's recipe book.
package org.bukkit.event.player;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerRecipeDiscoverEvent extends CancellableEvent {
	private final Player player;
	private final NamespacedKey recipe;

	public PlayerRecipeDiscoverEvent(Player player, NamespacedKey recipe) { this.player = player; this.recipe = recipe; }

	public Player getPlayer() { return player; }
	public NamespacedKey getRecipe() { return recipe; }
}
