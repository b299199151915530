// Stand-in of the Bukkit API: an entity's attribute value.
package org.bukkit.attribute;

public class AttributeInstance {
	private double value;

	public AttributeInstance(double value) { this.value = value; }

	public double getValue() { return value; }
	public double getBaseValue() { return value; }
	public void setBaseValue(double value) { this.value = value; }
}
