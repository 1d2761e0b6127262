// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
	final int id;
	final Plugin owner;
	final Runnable task;
	final long period;
	final boolean async;
	long nextRun;
	boolean cancelled;

	BukkitTask(int id, Plugin owner, Runnable task, long nextRun, long period, boolean async) {
		this.id = id;
		this.owner = owner;
		this.task = task;
		this.nextRun = nextRun;
		this.period = period;
		this.async = async;
	}

	public int getTaskId() {
		return id;
	}
}
