// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, version, main class, commands and permissions. */
public class PluginDescriptionFile {
	private final String name, version, main;
	private final Set<String> commands = new HashSet<String>();
	private final Set<String> defaultPermissions = new HashSet<String>();

	public PluginDescriptionFile(String name, String version) {
		this.name = name;
		this.version = version;
		this.main = null;
	}

	public PluginDescriptionFile(InputStream in) {
		Map<?, ?> yml = new Yaml().load(in);
		name = String.valueOf(yml.get("name"));
		version = String.valueOf(yml.get("version"));
		main = String.valueOf(yml.get("main"));
		if (yml.get("commands") instanceof Map)
			for (Object command : ((Map<?, ?>) yml.get("commands")).keySet())
				commands.add(command.toString().toLowerCase());
		if (yml.get("permissions") instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) yml.get("permissions")).entrySet()) {
				Object def = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("default") : null;
				// Only default: true counts here; Bukkit also honors op and not op, and uses op
				// when unset.
				if (Boolean.TRUE.equals(def))
					defaultPermissions.add(e.getKey().toString().toLowerCase());
			}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Set<String> getCommands() {
		return commands;
	}

	/** The permissions (lower case) that plugin.yml gives every player: default: true. */
	public Set<String> getDefaultPermissions() {
		return defaultPermissions;
	}
}
