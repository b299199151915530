// Stand-in of the Bukkit API: a potion's own effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {
	private List<PotionEffect> effects = new ArrayList<>();

	/**
	 * Without overwrite a same-type effect is still added here; Bukkit returns false, adding
	 * nothing.
	 */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		effects.removeIf(e -> overwrite && e.getType() == effect.getType());
		return effects.add(effect);
	}

	public boolean hasCustomEffects() { return !effects.isEmpty(); }
	public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

	@Override
	public PotionMeta clone() {
		PotionMeta m = (PotionMeta) super.clone();
		m.effects = new ArrayList<>(effects);
		return m;
	}

	@Override public boolean equals(Object o) { return super.equals(o) && effects.toString().equals(((PotionMeta) o).effects.toString()); }
	@Override public String toString() { return super.toString() + " " + effects; }
}
