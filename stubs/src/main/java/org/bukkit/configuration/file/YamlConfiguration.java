// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's values; empty where the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists())
			try {
				InputStream in = new FileInputStream(file);
				config.load(in);
				in.close();
			} catch (Exception e) {
				Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
			}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(in);
		} catch (Exception e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}

	private void load(InputStream in) {
		Object yml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		// A document whose top level is not a map leaves the configuration empty without any log
		// line here, whereas Bukkit raises InvalidConfigurationException, which loadConfiguration
		// logs as SEVERE.
		if (yml instanceof Map)
			root.putAll(keysToStrings((Map<?, ?>) yml));
	}

	private static Map<String, Object> keysToStrings(Map<?, ?> map) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : map.entrySet())
			out.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? keysToStrings((Map<?, ?>) e.getValue()) : e.getValue());
		return out;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			new Yaml(options).dump(values(), out);
		} finally {
			out.close();
		}
	}
}
