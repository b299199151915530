// Stand-in of the Bukkit API: a world's border, its size and centre.
package org.bukkit;

public class WorldBorder {
	private final World world;
	private double size = Server.DEFAULT_BORDER;
	private double x, z;

	WorldBorder(World world) { this.world = world; }

	public double getSize() { return size; }
	public void setSize(double size) { this.size = size; }
	public Location getCenter() { return new Location(world, x, 0, z); }
	public void setCenter(double x, double z) { this.x = x; this.z = z; }
}
