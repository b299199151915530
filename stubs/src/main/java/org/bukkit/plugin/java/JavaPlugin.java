// Stand-in of the Bukkit API: a plug-in's main class, created once by the server's loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, whose constructor demands a PluginClassLoader, this constructor needs load to
 * have filled the static loading array just before the main class is created, and takes its name,
 * data folder, plugin.yml and class loader from it.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
	private static final Map<Class<?>, JavaPlugin> created = new HashMap<>();
	private static Object[] loading;
	private final String name;
	private final File dataFolder;
	private final YamlConfiguration description;
	private final ClassLoader loader;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;
	private boolean enabled;

	/** Only the server's loader creates a plug-in, and only once. */
	protected JavaPlugin() {
		if (created.containsKey(getClass())) throw new IllegalArgumentException("Plugin already initialized!");
		if (loading == null) throw new IllegalStateException("JavaPlugin requires the server's plugin loader");
		name = (String) loading[0];
		dataFolder = (File) loading[1];
		description = (YamlConfiguration) loading[2];
		loader = (ClassLoader) loading[3];
		loading = null;
		created.put(getClass(), this);
	}

	public static JavaPlugin load(File file, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
			@Override
			public URL getResource(String res) {
				URL own = findResource(res);
				return own != null ? own : super.getResource(res);
			}
		};
		YamlConfiguration desc = new YamlConfiguration();
		try (InputStream in = loader.getResource("plugin.yml").openStream()) {
			desc.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		loading = new Object[] { desc.getString("name"), new File(pluginsFolder, desc.getString("name")), desc, loader };
		try {
			return (JavaPlugin) Class.forName(desc.getString("main"), true, loader).getDeclaredConstructor().newInstance();
		} finally {
			loading = null;
		}
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		JavaPlugin p = created.get(clazz);
		if (p == null) throw new IllegalStateException("Cannot get plugin for " + clazz + " before the server has created it");
		return clazz.cast(p);
	}

	public String getName() { return name; }
	public File getDataFolder() { return dataFolder; }
	public Server getServer() { return Bukkit.getServer(); }
	/**
	 * Bukkit gives a PluginLogger that puts the plug-in's name before each message; here it is the
	 * plain logger of that name.
	 */
	public Logger getLogger() { return Logger.getLogger(name); }
	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean value) {
		if (enabled == value) return;
		enabled = value;
		if (value) onEnable();
		else onDisable();
	}

	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

	public InputStream getResource(String file) {
		try {
			URL u = loader.getResource(file);
			return u == null ? null : u.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** A command named in plugin.yml, by its name or an alias. */
	public PluginCommand getCommand(String label) {
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section == null) return null;
		for (String cmd : section.getKeys(false))
			if (cmd.equalsIgnoreCase(label) || description.getStringList("commands." + cmd + ".aliases").contains(label.toLowerCase()))
				return commands.computeIfAbsent(cmd, c -> new PluginCommand(c, this));
		return null;
	}

	private File configFile() { return new File(dataFolder, "config.yml"); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** config.yml of the data folder over the jar's config.yml as defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile());
		InputStream def = getResource("config.yml");
		if (def != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(def, StandardCharsets.UTF_8)));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			getLogger().severe("Could not save config to " + configFile() + ": " + e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile().exists()) saveResource("config.yml", false);
	}

	public void saveResource(String res, boolean replace) {
		File out = new File(dataFolder, res);
		// Bukkit logs a warning when the file exists and replace is false; here it is skipped
		// silently.
		if (out.exists() && !replace) return;
		try (InputStream in = getResource(res)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + res + "' cannot be found");
			out.getParentFile().mkdirs();
			Files.write(out.toPath(), in.readAllBytes());
		} catch (IOException e) {
			getLogger().severe("Could not save " + out + ": " + e);
		}
	}
}
