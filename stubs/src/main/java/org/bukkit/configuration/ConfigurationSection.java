// Stand-in of the Bukkit API: nested values under paths joined by '.', falling back to the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	protected final ConfigurationSection root;
	private final String path;
	protected ConfigurationSection defaults;
	protected boolean copyDefaults;

	protected ConfigurationSection() { root = this; path = ""; }
	private ConfigurationSection(ConfigurationSection root, String path) { this.root = root; this.path = path; }

	private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

	private Object getDefault(String p) { return root.defaults == null ? null : root.defaults.get(full(p), null); }

	/** With copyDefaults set, the keys of the defaults count too. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		if (root.copyDefaults && root.defaults != null) {
			Object d = path.isEmpty() ? root.defaults : root.defaults.get(path, null);
			if (d instanceof ConfigurationSection) keys.addAll(((ConfigurationSection) d).getKeys(deep));
		}
		collect(keys, "", deep);
		return keys;
	}

	private void collect(Set<String> keys, String prefix, boolean deep) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(prefix + e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection)
				((ConfigurationSection) e.getValue()).collect(keys, prefix + e.getKey() + ".", true);
		}
	}

	public Object get(String p) { return get(p, getDefault(p)); }

	public Object get(String p, Object def) {
		if (p.isEmpty()) return this;
		// The separator here is always '.', while Bukkit reads it from the root's options, where
		// '.' is only the default.
		int i = p.indexOf('.');
		Object v = map.get(i < 0 ? p : p.substring(0, i));
		if (i < 0) return v == null ? def : v;
		return v instanceof ConfigurationSection ? ((ConfigurationSection) v).get(p.substring(i + 1), def) : def;
	}

	/** A null value removes the path; a map or a section becomes a section of this configuration. */
	@SuppressWarnings("unchecked")
	public void set(String p, Object value) {
		int i = p.indexOf('.');
		if (i < 0) {
			if (value instanceof ConfigurationSection) value = ((ConfigurationSection) value).toMap();
			if (value == null) map.remove(p);
			else if (value instanceof Map) {
				ConfigurationSection s = new ConfigurationSection(root, full(p));
				for (Map.Entry<?, ?> e : ((Map<Object, Object>) value).entrySet()) s.set(String.valueOf(e.getKey()), e.getValue());
				map.put(p, s);
			} else map.put(p, value);
			return;
		}
		String head = p.substring(0, i);
		Object s = map.get(head);
		if (!(s instanceof ConfigurationSection)) {
			if (value == null) return;
			map.put(head, s = new ConfigurationSection(root, full(head)));
		}
		((ConfigurationSection) s).set(p.substring(i + 1), value);
	}

	public boolean contains(String p) { return get(p) != null; }
	public boolean isSet(String p) { return root.copyDefaults ? contains(p) : get(p, null) != null; }

	public String getString(String p) { Object v = get(p); return v == null ? null : v.toString(); }
	public String getString(String p, String def) { Object v = get(p, def); return v == null ? null : v.toString(); }
	public int getInt(String p) { Object v = get(p); return v instanceof Number ? ((Number) v).intValue() : 0; }
	public double getDouble(String p) { Object v = get(p); return v instanceof Number ? ((Number) v).doubleValue() : 0; }
	public boolean getBoolean(String p) { return Boolean.TRUE.equals(get(p)); }
	public List<?> getList(String p) { Object v = get(p); return v instanceof List ? (List<?>) v : null; }

	public List<String> getStringList(String p) {
		List<String> l = new ArrayList<>();
		if (getList(p) != null) for (Object o : getList(p)) if (o != null && !(o instanceof Map || o instanceof List)) l.add(String.valueOf(o));
		return l;
	}

	public List<Integer> getIntegerList(String p) {
		List<Integer> l = new ArrayList<>();
		if (getList(p) != null) for (Object o : getList(p)) {
			if (o instanceof Number) l.add(((Number) o).intValue());
			else try { l.add(Integer.valueOf(String.valueOf(o))); } catch (NumberFormatException e) { }
		}
		return l;
	}

	public ConfigurationSection getConfigurationSection(String p) {
		Object v = get(p);
		return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
	}

	/** Nested maps of this section's own values. */
	public Map<String, Object> toMap() {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet())
			m.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
		return m;
	}
}
