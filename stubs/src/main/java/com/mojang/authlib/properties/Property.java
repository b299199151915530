// Stand-in of authlib's Property: a named value.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
	public String getName() { return name; }
	public String getValue() { return value; }
}
