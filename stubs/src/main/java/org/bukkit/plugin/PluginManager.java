// Stand-in of the Bukkit API: the loaded plug-ins, their permissions and event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(EventHandler annotation, Listener listener, Method method, Plugin plugin) {}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, Permission> permissions = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) { this.server = server; }

	public Plugin getPlugin(String name) { return plugins.get(name); }
	public List<Plugin> getPlugins() { return new ArrayList<>(plugins.values()); }
	public Permission getPermission(String name) { return permissions.get(name); }

	public void addPermission(Permission perm) {
		if (permissions.containsKey(perm.getName())) throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
		permissions.put(perm.getName(), perm);
	}

	/** Every method of the listener's class marked @EventHandler, private ones too. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// Registers even for a plug-in that is not enabled; Bukkit throws
		// IllegalPluginAccessException then.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.getAnnotation(EventHandler.class) == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
			m.setAccessible(true);
			handlers.add(new Handler(m.getAnnotation(EventHandler.class), listener, m, plugin));
		}
		handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
	}

	/** Runs the handlers of the event's type, LOWEST to MONITOR; a handler that throws is reported and the rest go on. */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
			if (h.annotation().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (InvocationTargetException e) {
				server.out.println("Could not pass event " + event.getEventName() + " to " + h.plugin().getName() + ": " + e.getCause());
				e.getCause().printStackTrace(server.out);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Reads plugin.yml from the jar or folder and creates the plug-in's main class. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		JavaPlugin p = JavaPlugin.load(file, server.pluginsFolder);
		plugins.put(p.getName(), p);
		return p;
	}

	public void enablePlugins() {
		for (Plugin p : getPlugins()) if (p instanceof JavaPlugin) ((JavaPlugin) p).setEnabled(true);
	}

	public void disablePlugins() {
		// Disables in load order here; Bukkit disables plug-ins in reverse order.
		for (Plugin p : getPlugins()) if (p instanceof JavaPlugin) ((JavaPlugin) p).setEnabled(false);
	}

	/** Another plug-in, present by name with a data folder of its own. */
	public Plugin addPresent(String name) {
		File folder = new File(server.pluginsFolder, name);
		folder.mkdirs();
		Plugin p = new Plugin() {
			public String getName() { return name; }
			public File getDataFolder() { return folder; }
			public FileConfiguration getConfig() { return YamlConfiguration.loadConfiguration(new File(folder, "config.yml")); }
			public boolean isEnabled() { return true; }
		};
		plugins.put(name, p);
		return p;
	}
}
