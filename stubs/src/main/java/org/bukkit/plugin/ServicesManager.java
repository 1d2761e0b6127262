// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider) {
		services.put(service, new RegisteredServiceProvider<T>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}
}
