// Stand-in of the Bukkit API: a crafting recipe by shape; a space in a row is an empty slot.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
	private final NamespacedKey key;
	private final ItemStack result;
	private String[] rows = {};
	private final Map<Character, RecipeChoice> choices = new LinkedHashMap<>();

	public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result.clone(); }

	public ShapedRecipe shape(String... rows) { this.rows = rows.clone(); return this; }
	/**
	 * Accepts any symbol in this stub; Bukkit throws IllegalArgumentException for one not in the
	 * shape.
	 */
	public ShapedRecipe setIngredient(char c, RecipeChoice choice) { choices.put(c, choice); return this; }
	public ShapedRecipe setIngredient(char c, Material m) { return setIngredient(c, new RecipeChoice.MaterialChoice(m)); }
	public String[] getShape() { return rows.clone(); }
	public Map<Character, RecipeChoice> getChoiceMap() { return choices; }
	public NamespacedKey getKey() { return key; }
	public ItemStack getResult() { return result.clone(); }
}
