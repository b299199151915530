// Stand-in of the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class ExperienceOrb extends Entity {
	private int experience;

	public ExperienceOrb(Location l) { super(EntityType.EXPERIENCE_ORB, l); }

	public int getExperience() { return experience; }
	public void setExperience(int experience) { this.experience = experience; }
	@Override public String toString() { return super.toString() + " " + experience + " xp"; }
}
