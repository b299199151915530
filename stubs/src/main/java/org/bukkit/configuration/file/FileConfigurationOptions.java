// Stand-in of the Bukkit API: whether defaults are copied in, and the header written on top of the file.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private final FileConfiguration config;
	private String header;

	FileConfigurationOptions(FileConfiguration config) { this.config = config; }

	public FileConfigurationOptions copyDefaults(boolean value) { config.setCopyDefaults(value); return this; }
	public boolean copyDefaults() { return config.copyDefaults(); }
	public FileConfigurationOptions header(String value) { header = value; return this; }
	public String header() { return header; }
}
