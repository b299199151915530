// Stand-in of the Bukkit API: a namespace and a key, both lower case.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	private final String namespace;
	private final String key;

	public NamespacedKey(Plugin plugin, String key) {
		this.namespace = plugin.getName().toLowerCase();
		this.key = key.toLowerCase();
	}

	public String getNamespace() { return namespace; }
	public String getKey() { return key; }
	@Override public String toString() { return namespace + ":" + key; }
	@Override public boolean equals(Object o) { return o instanceof NamespacedKey && o.toString().equals(toString()); }
	@Override public int hashCode() { return toString().hashCode(); }
}
