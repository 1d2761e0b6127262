/*
 * Plugin entry point that wires the lottery into the server. On enable it loads all settings
 * through SettingsManager, picks Vault money or item currency, and registers the command executor
 * and three event listeners. It also starts a repeating one-second task whose id is kept in a
 * static field so other code can cancel or restart it. The start helpers switch between the two
 * counter tasks, and the time getters read their durations from the config. An optional
 * asynchronous task polls a remote file feed and logs when a higher version number is published.
 * On disable, lottery and sign data are flushed and all three YAML files are saved.
 */
package me.fendefen.FamoustLottery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Listeners.JoinListener;
import me.fendefen.FamoustLottery.Listeners.PlayerInteractListener;
import me.fendefen.FamoustLottery.Listeners.SignChangeListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class FamoustLottery extends JavaPlugin {
	private Plugin pl;
	/**
	 * Scheduler ids of the running counter tasks, static so they can be cancelled from outside
	 * this instance; startPayTimer and startNextTimer overwrite them.
	 */
	public static int taskid1, taskid2;
	private String newVersionTitle = "";
	private double newVersion = 0, currentVersion = 0;
	private String currentVersionTitle = "";
	/**
	 * Expected value of 'version' in config.yml; SettingsManager.setup compares against it and
	 * sets config_todate.
	 */
	public static Double config_version = 5.2;
	public static Boolean config_todate = false;
	private Boolean isEconomy = getConfig().getBoolean("Economy.Enabled");
	

	public static Economy economy = null;
	public static Economy econ = null;

	// Loggers
	public static final Logger log = Bukkit.getLogger();

	public void onDisable() {
		log.info("[FamoustLottery]Plugin is forced to shutdown.Saving all Data...");
		// Lottery state is handed over first, then the three YAML files are written from memory.
		LotteryHandler.onShutdown();
		SignFiles.loadinsignData();
		SettingsManager.getInstance().saveConfig();
		SettingsManager.getInstance().saveMessages();
		SettingsManager.getInstance().saveSignConfiguration();
		log.info("[FamoustLottery]Plugin successfull.");
		log.info("[FamoustLottery]Plugin disabled!");
	}

	public void onEnable() {

		pl = this;
		// Must run first: every later getConfig and message lookup relies on the files
		// SettingsManager loads here.
		SettingsManager.getInstance().setup(pl);

		// Item currency is used when Vault or an Economy provider is absent or useEconomy is
		// false; the chosen mode is written back to useEconomy and saved.
		if (!setupEconomy() || !getConfig().getBoolean("useEconomy")) {
			log.severe(String.format(
					"[%s] - No Vault dependency found moving to Item currency!",
					getDescription().getName()));
			EconomyHandler.setEconomy(false);
			getConfig().set("useEconomy", false);
			saveConfig();
		} else {
			EconomyHandler.setEconomy(true);
			getConfig().set("useEconomy", true);
			saveConfig();

		}

			// Takes the version text before the first '-', removes its first ';' and parses it as
			// a double, so '5.2-SNAPSHOT' gives 5.2; updateCheck compares against this value.
			currentVersionTitle = getDescription().getVersion()
			.split("-")[0];
			currentVersion = Double.valueOf(currentVersionTitle.replaceFirst(
					"\\;", ""));
		SignFiles.loadoutsignData();
		LotteryHandler.setPlugin(this);
		log.info("[FamoustLottery]Plugin enabled.");

		// Commands
		getCommand("lottery").setExecutor(new CommandManager(this));

		// Events
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new JoinListener(this), this);
		pm.registerEvents(new SignChangeListener(this), this);
		pm.registerEvents(new PlayerInteractListener(this), this);

		// Task: Countdown the Timer by 1 second
		taskid1 = Bukkit
				.getScheduler()
				.runTaskTimer(this, new LotteryCounter1(this), 1 * 20, 1 * 20)
				.getTaskId();

		// Metrics
		setupMetrics();
		if (getConfig().getBoolean("update-check")) {
			Update();
		} else {
			log.warning("[FamoustLottery]Update-Check is disabled. No new Updates can be found!");
		}
	}

	// Calculate the different times

	public Integer getPayTimeinSeconds() {
		// The hour, minute and second parts recombine to the input, so 3725 gives back 3725 and
		// the result equals 'timetobuy' read as seconds; the two getters below work the same way.
		int i = SettingsManager.getInstance().getConfig().getInt("timetobuy");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours * 60 * 60) - (mins * 60);
		return (hours * 60 * 60) + (mins * 60) + (secs);
	}

	public Integer getNextTimeinSeconds() {
		int i = SettingsManager.getInstance().getConfig().getInt("timetillnext");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours * 60 * 60) - (mins * 60);
		return (hours * 60 * 60) + (mins * 60) + (secs);
	}

	public Integer getIncDrawTimeinSeconds() {
		int i = SettingsManager.getInstance().getConfig().getInt("broadcastdrawat");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours * 60 * 60) - (mins * 60);
		return (hours * 60 * 60) + (mins * 60) + (secs);
	}
	public Integer getJackpotChance(){
		// One less than 'jackpotintonextround', so 3 in the config gives 2.
		return getConfig().getInt("jackpotintonextround") - 1;
	}
	
	// Shortcuts: Starting the timer

	public void startPayTimer() {
		// Delay and period are both 20 ticks, so the counter first runs after one second and then
		// once per second; the new id replaces taskid1.
		taskid1 = Bukkit
				.getScheduler()
				.runTaskTimer(this, new LotteryCounter1(this), 1 * 20, 1 * 20)
				.getTaskId();
	}

	public void startNextTimer() {

		// A zero 'timetillnext' skips the waiting phase: the first counter is reset and restarted
		// at once, instead of the second counter being scheduled every second into taskid2.
		if (getNextTimeinSeconds() == 0) {
			LotteryCounter1.newStart();
			startPayTimer();
		}

		else {
			taskid2 = Bukkit
					.getScheduler()
					.runTaskTimer(this, new LotteryCounter2(this), 1 * 20,
							1 * 20).getTaskId();
		}

	}

	// Shortcuts: Config-Settings

	public Double getPriceTicket() {
		return getConfig().getDouble("price");
	}

	public Integer getItemID() {
		return getConfig().getInt("itemid");
	}

	public Boolean JoinMessageEnabled() {
		if (getConfig().getBoolean("joinmessage"))
			return true;
		return false;
	}

	// Vault Economy Integration
	private boolean setupEconomy() {
		// Returns false when the Vault plugin is not loaded or no Economy service is registered;
		// on success the provider is kept in the static econ field.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	// Setup Metrics
	public void setupMetrics() {

		// An IOException while creating or starting Metrics is ignored, so enabling carries on.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
		}

	}

	// Update
	public void Update() {
		// Runs off the main thread, at once and then every 432000 ticks, which is every six hours
		// at 20 ticks per second; update-check is read again on each run and defaults to true.
		this.getServer().getScheduler()
				.runTaskTimerAsynchronously(this, new Runnable() {
					@Override
					public void run() {
						if (getConfig().getBoolean("update-check", true)) {
							try {
								log.info("[FamoustLottery]Checking for Updates ... ");
								newVersion = updateCheck(currentVersion);
								if (newVersion > currentVersion) {
									log.warning("[FamoustLottery]New version is available now!");
									log.warning("[FamoustLottery]Update at: http://dev.bukkit.org/server-mods/famoustlottery");
								} else {
									log.info("[FamoustLottery]No new version available");
								}
							} catch (Exception e) {

							}
						}
					}
				}, 0L, 432000);

	}	
	/**
	 * Parses the first response line as a JSON array, takes the name of its last entry, strips
	 * 'FamoustLottery v' and parses the rest, so 'FamoustLottery v5.3' gives 5.3. An empty array
	 * or any exception returns the version passed in, so the caller logs no update.
	 */
	public double updateCheck(double currentVersion) {
		try {

			URL url = new URL(
					"https://api.curseforge.com/servermods/files?projectids=65276");
			URLConnection conn = url.openConnection();
			// A read waits at most 5000 ms, and because the caller runs asynchronously a slow feed
			// does not hold up the server thread.
			conn.setReadTimeout(5000);
			conn.addRequestProperty("User-Agent",
					"FamoustLottery Update-Checker");
			conn.setDoOutput(true);
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			final String response = reader.readLine();
			reader.close();
			final JSONArray array = (JSONArray) JSONValue.parse(response);

			if (array.size() == 0) {
				this.getLogger().warning(
						"[FamoustLottery]No files found, or Feed URL is bad.");
				return currentVersion;
			}
			newVersionTitle = ((String) ((JSONObject) array.get(array.size() - 1))
					.get("name")).replace("FamoustLottery v", "").trim();
			return Double.valueOf(newVersionTitle.replaceFirst("\\;", "")
					.trim());
		} catch (Exception e) {
			log.info("[FamoustLottery]There was an issue attempting to check for the latest version.");
		}
		return currentVersion;
	}
}
