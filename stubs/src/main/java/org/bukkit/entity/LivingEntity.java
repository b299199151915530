// Stand-in of the Bukkit API: a mob with health, equipment and potion effects. Effects run out as the
// server's ticks pass.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final AttributeInstance maxHealth = new AttributeInstance(20);
	private double health;
	protected final PlayerInventory inventory = new PlayerInventory();
	/** Each effect with the tick it was given at. */
	private final Map<PotionEffectType, Object[]> effects = new LinkedHashMap<>();

	public LivingEntity(EntityType type, Location l, double health) { super(type, l); this.health = health; }

	public double getHealth() { return health; }
	/**
	 * There is no range check here, while Bukkit throws when health is below 0 or above the
	 * max-health value.
	 */
	public void setHealth(double health) { this.health = health; }
	/**
	 * The argument is ignored and every call gets the one max-health instance, while Bukkit keeps
	 * one per attribute.
	 */
	public AttributeInstance getAttribute(Attribute a) { return maxHealth; }
	public EntityEquipment getEquipment() { return new EntityEquipment(inventory); }
	public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

	public PotionEffect getPotionEffect(PotionEffectType type) {
		Object[] e = effects.get(type);
		if (e == null) return null;
		PotionEffect p = (PotionEffect) e[0];
		int left = p.getDuration() - (int) (Bukkit.getScheduler().getCurrentTick() - (long) e[1]);
		if (left <= 0) {
			effects.remove(type);
			return null;
		}
		return new PotionEffect(type, left, p.getAmplifier());
	}

	public boolean hasPotionEffect(PotionEffectType type) { return getPotionEffect(type) != null; }
	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), new Object[] { effect, Bukkit.getScheduler().getCurrentTick() });
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		Collection<PotionEffect> active = new ArrayList<>();
		for (PotionEffectType t : new ArrayList<>(effects.keySet())) if (hasPotionEffect(t)) active.add(getPotionEffect(t));
		return active;
	}

	@Override public String toString() { return super.toString() + " health " + health; }
}
