// Stand-in of the Bukkit API: an effect, its length in ticks and its amplifier (level minus one).
package org.bukkit.potion;

/**
 * Ambient, particle and icon flags are dropped; Bukkit keeps them for its getters.
 */
public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type; this.duration = duration; this.amplifier = amplifier;
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		this(type, duration, amplifier);
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
		this(type, duration, amplifier);
	}

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	@Override public String toString() { return type.getName() + " " + (amplifier + 1) + " " + duration + "t"; }
}
