// Stand-in of the Bukkit API: repeating tasks run as the server's ticks advance.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Integer, long[]> times = new LinkedHashMap<>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long tick;

	/** The task first runs delay ticks from now, then every period ticks; the id cancels it. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(nextId, task);
		times.put(nextId, new long[] { tick + Math.max(delay, 1), Math.max(period, 1) });
		return nextId++;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	public long getCurrentTick() { return tick; }
	public int getPendingTasks() { return tasks.size(); }

	/** One server tick: every task that is due runs once. */
	public void tick() {
		tick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			long[] t = times.get(id);
			if (t == null || t[0] > tick) continue;
			t[0] += t[1];
			try {
				tasks.get(id).run();
			} catch (RuntimeException e) {
				Bukkit.getServer().out.println("Task #" + id + " generated an exception: " + e);
				e.printStackTrace(Bukkit.getServer().out);
			}
		}
	}
}
