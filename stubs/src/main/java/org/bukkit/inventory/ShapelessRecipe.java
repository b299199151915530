// Stand-in of the Bukkit API: a crafting recipe of ingredients in any slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe, Keyed {
	private final NamespacedKey key;
	private final ItemStack result;
	private final List<RecipeChoice> choices = new ArrayList<>();

	public ShapelessRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result.clone(); }

	/**
	 * No limit here; Bukkit throws beyond nine ingredients.
	 */
	public ShapelessRecipe addIngredient(RecipeChoice choice) { choices.add(choice); return this; }
	public List<RecipeChoice> getChoiceList() { return choices; }
	public NamespacedKey getKey() { return key; }
	public ItemStack getResult() { return result.clone(); }
}
