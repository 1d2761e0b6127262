// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, configFile;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** A plug-in loaded from its jar: server, description and data folder are set before the subclass's fields. */
	public JavaPlugin() {
		if (getClass().getClassLoader() instanceof PluginClassLoader)
			((PluginClassLoader) getClass().getClassLoader()).initialize(this);
	}

	/** A plug-in that the server itself provides. */
	protected JavaPlugin(Server server, PluginDescriptionFile description) {
		init(server, description);
	}

	final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		dataFolder = new File("plugins", description.getName());
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return server.getLogger();
	}

	public PluginCommand getCommand(String name) {
		name = name.toLowerCase();
		if (!description.getCommands().contains(name))
			return null;
		if (!commands.containsKey(name))
			commands.put(name, new PluginCommand(name));
		return commands.get(name);
	}

	/** plugins/<name>/config.yml, with the jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream defaults = getResource("config.yml");
		if (defaults != null)
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
		}
	}

	/** Copies the jar's config.yml into the data folder when there is none. */
	public void saveDefaultConfig() {
		InputStream in = getResource("config.yml");
		if (configFile.exists() || in == null)
			return;
		try {
			dataFolder.mkdirs();
			Files.copy(in, configFile.toPath());
			in.close();
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml to " + configFile, e);
		}
	}

	/** A file of the plug-in's jar, or null. */
	public InputStream getResource(String filename) {
		ClassLoader loader = getClass().getClassLoader();
		URL url = loader instanceof PluginClassLoader ? ((PluginClassLoader) loader).findResource(filename) : null;
		try {
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}
}
