// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values under dotted paths; a value that is not set is taken from the defaults. */
public abstract class FileConfiguration {
	protected final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private boolean copyDefaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public class FileConfigurationOptions {
		/** With true, save() writes the defaults too. */
		public FileConfigurationOptions copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public abstract void save(File file) throws IOException;

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return defaults == null ? null : defaults.get(path);
			value = ((Map<?, ?>) value).get(key);
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null)
					return;
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value instanceof Object[] ? new ArrayList<Object>(Arrays.asList((Object[]) value)) : value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/** A new list of the strings at the path; empty where there is no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List)
			for (Object o : (List<?>) value)
				if (o != null)
					list.add(o.toString());
		return list;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/** Adds every value of the other configuration to the defaults. */
	public void addDefaults(FileConfiguration other) {
		if (defaults == null)
			defaults = new YamlConfiguration();
		merge(defaults.root, other.root);
	}

	/** The values to save: the defaults under the set values where copyDefaults is on. */
	protected Map<String, Object> values() {
		if (!copyDefaults || defaults == null)
			return root;
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		merge(all, defaults.values());
		merge(all, root);
		return all;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			if (e.getValue() instanceof Map) {
				if (!(into.get(e.getKey()) instanceof Map))
					into.put(e.getKey(), new LinkedHashMap<String, Object>());
				merge((Map<String, Object>) into.get(e.getKey()), (Map<String, Object>) e.getValue());
			} else
				into.put(e.getKey(), e.getValue());
		}
	}
}
