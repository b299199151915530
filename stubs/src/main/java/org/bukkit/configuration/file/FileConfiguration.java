// Stand-in of the Bukkit API: a configuration read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	private final FileConfigurationOptions options = new FileConfigurationOptions(this);

	public FileConfigurationOptions options() { return options; }
	void setCopyDefaults(boolean value) { copyDefaults = value; }
	boolean copyDefaults() { return copyDefaults; }
	public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }
	public ConfigurationSection getDefaults() { return defaults; }

	public abstract String saveToString();
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
	}

	public void save(String file) throws IOException { save(new File(file)); }

	public void load(File file) throws IOException, InvalidConfigurationException {
		// A missing file raises NoSuchFileException here, not the FileNotFoundException that
		// Bukkit's load throws.
		loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}

	public void load(String file) throws IOException, InvalidConfigurationException { load(new File(file)); }

	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		StringBuilder b = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0;) b.append(buf, 0, n);
		loadFromString(b.toString());
	}
}
