// Stand-in of the Bukkit API: an RGB colour.
package org.bukkit;

public final class Color {
	public static final Color AQUA = fromRGB(0x00FFFF);
	public static final Color BLUE = fromRGB(0x0000FF);
	public static final Color MAROON = fromRGB(0x800000);
	public static final Color BLACK = fromRGB(0x000000);
	private final int rgb;

	private Color(int rgb) { this.rgb = rgb; }
	/**
	 * This accepts any int, whereas Bukkit's fromRGB rejects values above 0xFFFFFF.
	 */
	public static Color fromRGB(int rgb) { return new Color(rgb); }
	public int asRGB() { return rgb; }
	@Override public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }
	@Override public int hashCode() { return rgb; }
	@Override public String toString() { return String.format("#%06X", rgb); }
}
