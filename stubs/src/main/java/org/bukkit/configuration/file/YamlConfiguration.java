// Stand-in of the Bukkit API: a configuration in YAML, read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		Map<String, Object> values = toMap();
		if (copyDefaults && defaults != null) merge(values, defaults.toMap());
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String dump = values.isEmpty() ? "" : new Yaml(o).dump(values);
		String header = options().header();
		return header == null ? dump : "# " + header.replace("\n", "\n# ") + "\n" + dump;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object own = into.get(e.getKey());
			if (own == null) into.put(e.getKey(), e.getValue());
			else if (own instanceof Map && e.getValue() instanceof Map) merge((Map<String, Object>) own, (Map<String, Object>) e.getValue());
		}
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		// The header is not read back here, while Bukkit's loader takes it from the leading
		// comments into options().header.
		map.clear();
		if (data == null) return;
		if (!(data instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
		for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) set(String.valueOf(e.getKey()), e.getValue());
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			c.load(file);
		} catch (FileNotFoundException | NoSuchFileException e) {
			// A missing file is an empty configuration.
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
		}
		return c;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			c.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().severe("Cannot load configuration from stream: " + e.getMessage());
		}
		return c;
	}
}
