// Stand-in of the Bukkit API: what a recipe slot accepts.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
	boolean test(ItemStack item);

	/** Accepts stacks similar to a copy of the one given. */
	class ExactChoice implements RecipeChoice {
		private final ItemStack choice;
		public ExactChoice(ItemStack item) { choice = item.clone(); }
		public ItemStack getItemStack() { return choice.clone(); }
		public boolean test(ItemStack item) { return choice.isSimilar(item); }
	}

	class MaterialChoice implements RecipeChoice {
		private final Material material;
		public MaterialChoice(Material material) { this.material = material; }
		public boolean test(ItemStack item) { return item != null && item.getType() == material; }
	}
}
