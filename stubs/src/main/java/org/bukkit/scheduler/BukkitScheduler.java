// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks on server ticks, 20 a second; the server calls tick(). */
public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private int lastId;
	private long currentTick;

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period, false);
	}

	/** The task runs on a thread of its own each time it is due. */
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period, true);
	}

	private BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period, boolean async) {
		BukkitTask t = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(0, delay), Math.max(1, period), async);
		tasks.add(t);
		return t;
	}

	public void cancelTask(int id) {
		cancel(null, id);
	}

	public void cancelTasks(Plugin plugin) {
		cancel(plugin, null);
	}

	private void cancel(Plugin owner, Integer id) {
		for (Iterator<BukkitTask> it = tasks.iterator(); it.hasNext();) {
			BukkitTask t = it.next();
			if ((owner == null || t.owner == owner) && (id == null || t.id == id)) {
				t.cancelled = true;
				it.remove();
			}
		}
	}

	/** One server tick: runs each task that is due. */
	public void tick() {
		currentTick++;
		for (BukkitTask t : new ArrayList<BukkitTask>(tasks)) {
			if (t.cancelled || t.nextRun > currentTick)
				continue;
			t.nextRun = currentTick + t.period;
			if (t.async)
				new Thread(t.task, "async task " + t.id).start();
			else
				t.task.run();
		}
	}
}
