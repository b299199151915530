// Stand-in of the Bukkit API: a direction or velocity.
package org.bukkit.util;

/**
 * equals here is identity, unlike Bukkit's coordinate comparison.
 */
public class Vector implements Cloneable {
	private double x, y, z;

	public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
	public Vector multiply(int m) { return multiply((double) m); }
	@Override public String toString() { return x + "," + y + "," + z; }
}
