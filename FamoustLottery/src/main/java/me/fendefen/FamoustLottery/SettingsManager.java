/*
 * Singleton holding the plugin's three YAML files: config.yml through the plugin's own config,
 * plus messages.yml and signconfig.yml loaded by hand. setup must run before any getter is used,
 * because the plugin and both file handles are null until then. It checks the config version,
 * creates missing files, merges the defaults bundled in the jar and writes them back to disk.
 */
package me.fendefen.FamoustLottery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class SettingsManager {
	private Plugin plugin;
	private static SettingsManager instance = new SettingsManager();
	FileConfiguration messages, sconfiguration;
	File f, f1;

	public static SettingsManager getInstance() {
		return instance;
	}

	// Setup class
	public void setup(Plugin p) {

		plugin = p;

		// Check config version
		if (p.getConfig().getDouble("version") == FamoustLottery.config_version) {
			FamoustLottery.config_todate = true;
		} else {
			File config = new File(p.getDataFolder(), "config.yml");
			config.delete();
		}
		p.getConfig().options().copyDefaults(true);
		p.saveDefaultConfig();

		f = new File(p.getDataFolder(), "messages.yml");
		f1 = new File(p.getDataFolder(), "signconfig.yml");

		try {
			if (!f.exists())
				f.createNewFile();

			if (!f1.exists())
				f1.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Calling methods
		reloadMessages();
		reloadSignConfiguration();
		// Reloaded last so the in-memory config matches the file, which may have just been
		// replaced.
		p.reloadConfig();

	}

	public FileConfiguration getConfig() {
		return plugin.getConfig();
	}

	public FileConfiguration getMessageFile() {
		return messages;
	}

	public FileConfiguration getSignConfiguration() {
		return sconfiguration;
	}

	public void reloadConfig() {
		// Rereads config.yml and writes it straight back, so the in-memory copy and the file
		// match.
		plugin.reloadConfig();
		plugin.saveConfig();
	}

	public void reloadMessages() {
		// Values already in the file take priority; keys missing there come from the jar copy, and
		// with copyDefaults set, saveMessages writes them into messages.yml.
		messages = YamlConfiguration.loadConfiguration(f);

		// Looks for defaults in the jar
		InputStream in = plugin.getResource("messages.yml");
		if (in != null) {
			YamlConfiguration mcfg = YamlConfiguration.loadConfiguration(in);
			messages.options().copyDefaults(true);
			messages.addDefaults(mcfg);

			saveMessages();
		}
	}

	public void reloadSignConfiguration() {
		sconfiguration = YamlConfiguration.loadConfiguration(f1);

		// Same merge as reloadMessages, here for signconfig.yml: the file's own values win and
		// missing keys come from the bundled copy.
		InputStream in = plugin.getResource("signconfig.yml");
		if (in != null) {
			YamlConfiguration scfg = YamlConfiguration.loadConfiguration(in);
			sconfiguration.options().copyDefaults(true);
			sconfiguration.addDefaults(scfg);

			saveSignConfiguration();
		}
	}

	public void saveConfig() {
		plugin.saveConfig();
	}

	public void saveMessages() {
		try {
			messages.save(f);
		} catch (IOException e) {
			FamoustLottery.log
					.warning("[FamoustLottery] Couldn't save messages.yml!");
		}
	}

	public void saveSignConfiguration() {
		try {
			sconfiguration.save(f1);
		} catch (IOException e) {
			FamoustLottery.log
					.warning("[FamoustLottery] Couldn't save SignConfiguration.yml!");
		}
	}
}
