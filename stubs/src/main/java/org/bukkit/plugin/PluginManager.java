// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitScheduler;

public class PluginManager {
	private final BukkitScheduler scheduler;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Set<Plugin> enabled = new HashSet<Plugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public PluginManager(BukkitScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public List<Plugin> getPlugins() {
		return new ArrayList<Plugin>(plugins.values());
	}

	/**
	 * Bukkit throws IllegalPluginAccessException when the plug-in is not enabled, but this stub
	 * registers the listener anyway.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/** Hands the event to every @EventHandler method of the registered listeners that takes its type. */
	public void callEvent(Object event) {
		// Handlers run in listener and method order here, with EventHandler's priority and
		// ignoreCancelled not read, and only public methods found, unlike Bukkit's priority
		// ordering.
		for (Listener listener : new ArrayList<Listener>(listeners.keySet()))
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isInstance(event))
					try {
						m.invoke(listener, event);
					} catch (InvocationTargetException e) {
						Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
								+ " to " + listeners.get(listener).getDescription().getName(), e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
	}

	public void enablePlugin(Plugin plugin) {
		if (!enabled.add(plugin))
			return;
		try {
			plugin.onEnable();
		} catch (Throwable t) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), t);
		}
	}

	/** Cancels the plug-in's tasks, drops its listeners and calls onDisable. */
	public void disablePlugin(Plugin plugin) {
		if (!enabled.remove(plugin))
			return;
		scheduler.cancelTasks(plugin);
		listeners.values().removeIf(p -> p == plugin);
		try {
			plugin.onDisable();
		} catch (Throwable t) {
			Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getName(), t);
		}
	}
}
