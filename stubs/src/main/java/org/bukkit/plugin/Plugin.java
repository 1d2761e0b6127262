// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	FileConfiguration getConfig();

	void saveConfig();

	void reloadConfig();

	void saveDefaultConfig();

	InputStream getResource(String filename);

	File getDataFolder();

	PluginDescriptionFile getDescription();

	Server getServer();

	void onEnable();

	void onDisable();
}
