// Small working replacement of the Oraxen plug-in's item registry, for the stand-in server: its items
// (id: material, name) are read from items.yml in Oraxen's data folder.
package io.th0rgal.oraxen.items;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class OraxenItems {
	private static YamlConfiguration items() {
		return YamlConfiguration.loadConfiguration(new File(Bukkit.getPluginManager().getPlugin("Oraxen").getDataFolder(), "items.yml"));
	}

	public static boolean exists(String id) { return items().getConfigurationSection(id) != null; }

	public static ItemBuilder getItemById(String id) {
		ConfigurationSection item = items().getConfigurationSection(id);
		return item == null ? null : new ItemBuilder(Material.matchMaterial(item.getString("material")), item.getString("name"));
	}
}
