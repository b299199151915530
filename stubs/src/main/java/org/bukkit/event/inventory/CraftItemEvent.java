// Stand-in of the Bukkit API: a player takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends CancellableEvent {
	private final Recipe recipe;
	private final HumanEntity who;

	public CraftItemEvent(Recipe recipe, HumanEntity who) { this.recipe = recipe; this.who = who; }

	public Recipe getRecipe() { return recipe; }
	public HumanEntity getWhoClicked() { return who; }
}
