// Stand-in of the Bukkit API: something in a world with a position and a velocity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private static int next = 1;
	private final int id = next++;
	private final UUID uuid = UUID.randomUUID();
	private final EntityType type;
	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);

	public Entity(EntityType type, Location location) { this.type = type; this.location = location.clone(); }

	/** The number the console names this entity by. */
	public int getEntityId() { return id; }
	public UUID getUniqueId() { return uuid; }
	public EntityType getType() { return type; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public boolean teleport(Location l) { location = l.clone(); return true; }
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector v) { velocity = v; }
	@Override public String toString() { return "#" + id + " " + type; }
}
