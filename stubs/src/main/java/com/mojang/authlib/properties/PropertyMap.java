// Stand-in of authlib's PropertyMap: several properties under one name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class PropertyMap extends LinkedHashMap<String, Collection<Property>> {
	public boolean put(String key, Property value) {
		return computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	@Override
	public Collection<Property> get(Object key) {
		// Adding to a missing key's list stores nothing, unlike authlib's live view.
		return getOrDefault(key, new ArrayList<>());
	}
}
