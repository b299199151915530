// Small working replacement of the iPotions plug-in's potion registry, for the stand-in server: its
// potions (name: effect, seconds, level) are read from potions.yml in iPotions' data folder.
package me.natowb.ipotions.creator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionManager {
	private static YamlConfiguration potions() {
		return YamlConfiguration.loadConfiguration(new File(Bukkit.getPluginManager().getPlugin("iPotions").getDataFolder(), "potions.yml"));
	}

	public static List<String> getPotionList() { return new ArrayList<>(potions().getKeys(false)); }

	/** A potion named after the entry, carrying its effect for its seconds at its level. */
	public static ItemStack getPotion(String name, int amount) {
		ConfigurationSection potion = potions().getConfigurationSection(name);
		ItemStack item = new ItemStack(Material.POTION, amount);
		PotionMeta meta = (PotionMeta) item.getItemMeta();
		meta.setDisplayName(name);
		meta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(potion.getString("effect")), potion.getInt("seconds") * 20,
				potion.getInt("level") - 1), true);
		item.setItemMeta(meta);
		return item;
	}
}
