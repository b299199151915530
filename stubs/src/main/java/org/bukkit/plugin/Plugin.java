// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();
	File getDataFolder();
	FileConfiguration getConfig();
	boolean isEnabled();
}
