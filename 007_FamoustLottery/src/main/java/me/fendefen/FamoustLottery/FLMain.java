/*
 * Bukkit plugin entry point that sets up configuration, economy, files, commands and listeners,
 * then runs the lottery by alternating two repeating one-second tasks. LotteryCounter1 counts down
 * the buying phase and LotteryCounter2 the pause. At zero each one cancels itself through the
 * static task ids here and hands over through startNextTimer or startPayTimer. The time getters
 * parse the ':h:m:s:' strings in the live config into seconds for those counters. A repeating
 * asynchronous task compares the plugin version with the last file listed by the CurseForge
 * servermods API and logs the result.
 */
package me.fendefen.FamoustLottery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.fendefen.FamoustLottery.Commands.CMDMain;
import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Listeners.JoinListener;
import me.fendefen.FamoustLottery.Listeners.PlayerInteractListener;
import me.fendefen.FamoustLottery.Listeners.SignChangeListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class FLMain extends JavaPlugin {

    /**
     * Ids of the current buying and pause tasks; the counters cancel themselves through these, so
     * each scheduling call must overwrite them.
     */
    public static int taskid1;
    public static int taskid2;
    private String newVersionTitle = "";
    private double newVersion = 0;
    private double currentVersion = 0;
    private String currentVersionTitle = "";
    private Boolean isEconomy = getConfig().getBoolean("Economy.Enabled");
    public static Economy economy = null;
    /**
     * Set by setupEconomy when Vault supplies an Economy provider; otherwise it stays null.
     */
    public static Economy econ = null;
    private static final Logger log = Bukkit.getLogger();



    @Override
    public void onDisable() {
        log.info("[FamoustLottery]Plugin is forced to shutdown.Saving all Data...");
        LotteryHandler.onShutdown();
        SignFiles.loadinsignData();
        log.info("[FamoustLottery]Plugin successfull.");
        log.info("[FamoustLottery]Plugin disabled!");
    }

    @Override
    public void onEnable() {
        getConfig().addDefault("update-check", true);
        getConfig().addDefault("useEconomy", true);
        getConfig().addDefault("broadcastbuy", true);
        getConfig().addDefault("joinmessage", true);
        getConfig().addDefault("claimjoinmessage", true);
        getConfig().addDefault("maxTicketsbyPlayer", 1);
        getConfig().addDefault("maxTicketsinLottery", -1);
        getConfig().addDefault("minPlayers", 2);
        getConfig().addDefault("minTickets", 2);
        getConfig().addDefault("jackpotintonextround", 0);
        getConfig().addDefault("itemid", 266);
        getConfig().addDefault("price", 50.0D);
        getConfig().addDefault("extrainJackpot", 0.0D);
        getConfig().addDefault("clearextrainJackpot", true);
        getConfig().addDefault("timetobuy", ":0:5:0:");
        getConfig().addDefault("timetillnext", ":0:2:5:");
        getConfig().addDefault("broadcastdrawat", ":0:2:5:");
        // copyDefaults followed by saveConfig writes any missing keys into config.yml, which both
        // counter classes read straight from disk rather than through getConfig().
        getConfig().options().copyDefaults(true);
        saveConfig();


        // If Vault is missing or useEconomy is off, item currency is used and useEconomy is saved
        // as false, so later starts stay on items until the key is set back to true.
        if ((setupEconomy()) && (getConfig().getBoolean("useEconomy"))) {
            EconomyHandler.setEconomy(true);
            getConfig().set("useEconomy", true);
            saveConfig();
        } else {
            log.severe(String.format("[%s] - No Vault dependency found moving to Item currency!", new Object[]{getDescription().getName()}));
            EconomyHandler.setEconomy(false);
            getConfig().set("useEconomy", false);
            saveConfig();
        }
        this.currentVersionTitle = getDescription().getVersion().split("-")[0];
        // Keeps the part before the first '-' and removes the first ';' before parsing, e.g.
        // '1.5-SNAPSHOT' gives 1.5.
        this.currentVersion = Double.valueOf(this.currentVersionTitle.replaceFirst("\\;", "")).doubleValue();

        try {
            SignFiles.loadoutsignData();
            SignFiles.createDefaultTemplate();
            SignFiles.loadoutFile();
        } catch (IOException e) {
        }
        log.info("[FamoustLottery]Plugin enabled.");
        getCommand("lottery").setExecutor(new CMDMain(this));
        new LotteryHandler(this); // PayBack refunds in this plugin's item and cancels its tasks
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new JoinListener(this), this);
        pm.registerEvents(new SignChangeListener(this), this);
        pm.registerEvents(new PlayerInteractListener(this), this);
        try {
            // Language strings are loaded before the first pay task below, whose broadcasts go
            // through LanguageFiles.
            LanguageFiles.createDefaultLanguageFile();
            LanguageFiles.loadoutFile();
        } catch (IOException ex) {
            Logger.getLogger(FLMain.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A 20-tick delay and period is about one second at Bukkit's nominal 20 ticks per second,
        // so each run removes one second; the first phase's length comes from LotteryCounter1's
        // static initializer.
        FLMain.taskid1 = Bukkit.getScheduler().runTaskTimer(this, new LotteryCounter1(this), 20L, 20L).getTaskId();

        setupMetrics();
        if (getConfig().getBoolean("update-check")) {
            Update();
        } else {
            log.warning("[FamoustLottery]Update-Check is disabled. No new Updates can be found!");
        }
    }

    public Integer getPayTimeinSeconds() {

        // ':0:5:0:' splits into empty, 0, 5, 0, giving 0*3600 + 5*60 + 0 = 300 seconds.
        String[] str = getConfig().getString("timetobuy").split(":");
        int hours = Integer.parseInt(str[1]);
        int mins = Integer.parseInt(str[2]);
        int secs = Integer.parseInt(str[3]);

        int fulltime = hours * 60 * 60 + mins * 60 + secs;
        return Integer.valueOf(fulltime);
    }

    public Integer getNextTimeinSeconds() {
        String[] str = getConfig().getString("timetillnext").split(":");
        int hours = Integer.parseInt(str[1]);
        int mins = Integer.parseInt(str[2]);
        int secs = Integer.parseInt(str[3]);

        return hours * 60 * 60 + mins * 60 + secs;
    }

    public Integer getIncDrawTimeinSeconds() {
        String[] str = getConfig().getString("broadcastdrawat").split(":");
        int hours = Integer.parseInt(str[1]);
        int mins = Integer.parseInt(str[2]);
        int secs = Integer.parseInt(str[3]);

        // With the default ':0:2:5:' this is 125, the remaining second at which LotteryCounter1
        // announces the draw.
        return hours * 60 * 60 + mins * 60 + secs;
    }

    public Integer getJackpotChance() {
        // One less than the configured value, because LotteryCounter1 pays out only on rolls
        // strictly above it; the default 0 yields -1.
        return getConfig().getInt("jackpotintonextround") - 1;
    }

    public void startPayTimer() {
        // LotteryCounter1.newStart should run before this, since the static countdown is zero
        // after a draw.
        FLMain.taskid1 = Bukkit.getScheduler().runTaskTimer(this, new LotteryCounter1(this), 20L, 20L).getTaskId();
    }

    public void startNextTimer() {
        // A zero pause skips LotteryCounter2: the buying countdown is reset and a pay task starts
        // straight away.
        if (getNextTimeinSeconds() == 0) {
            LotteryCounter1.newStart();
            startPayTimer();
        } else {
            FLMain.taskid2 = Bukkit.getScheduler().runTaskTimer(this, new LotteryCounter2(this), 20L, 20L).getTaskId();
        }
    }

    public Double getPriceTicket() {
        return Double.valueOf(getConfig().getDouble("price"));
    }

    public Integer getItemID() {
        return Integer.valueOf(getConfig().getInt("itemid"));
    }

    public Boolean JoinMessageEnabled() {
        if (getConfig().getBoolean("joinmessage")) {
            return true;
        }
        return false;
    }

    private boolean setupEconomy() {
        // Returns true only when Vault is installed and a non-null Economy provider is registered;
        // econ is assigned along the way.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();

        return econ != null;
    }

    public void setupMetrics() {
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
        }
    }

    public void Update() {
        // Runs off the main thread, at once and then every 432000 ticks (432000 / 20 = 21600
        // seconds, six hours at 20 ticks per second), and checks the setting again on each run.
        getServer().getScheduler().runTaskTimerAsynchronously(this, new Runnable() {
            @Override
            public void run() {
                if (FLMain.this.getConfig().getBoolean("update-check", true)) {
                    try {
                        FLMain.log.info("[FamoustLottery]Checking for Updates ... ");
                        FLMain.this.newVersion = FLMain.this.updateCheck(FLMain.this.currentVersion);
                        if (FLMain.this.newVersion > FLMain.this.currentVersion) {
                            FLMain.log.warning("[FamoustLottery]New version is available now!");
                            FLMain.log.warning("[FamoustLottery]Update at: http://dev.bukkit.org/server-mods/famoustlottery");
                        } else {
                            FLMain.log.info("[FamoustLottery]No new version available");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, 0L, 432000L);
    }

    public double updateCheck(double currentVersion) {
        try {
            URL url = new URL("https://api.curseforge.com/servermods/files?projectids=65276");
            URLConnection conn = url.openConnection();
            conn.setReadTimeout(5000);
            conn.addRequestProperty("User-Agent", "FamoustLottery Update-Checker");
            conn.setDoOutput(true);
            // Only the first line of the response is read, so the whole JSON array must be on it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String response = reader.readLine();
            reader.close();
            JSONArray array = (JSONArray) JSONValue.parse(response);

            // An empty array returns the current version, so no update is reported; a null or
            // non-array parse result throws into the catch below, with the same outcome.
            if (array.size() == 0) {
                getLogger().warning("[FamoustLottery]No files found, or Feed URL is bad.");
                return currentVersion;
            }
            // The last entry's name, minus the 'FamoustLottery v' prefix, is parsed as a double,
            // e.g. 'FamoustLottery v1.6' becomes 1.6.
            this.newVersionTitle = ((String) ((JSONObject) array.get(array.size() - 1)).get("name")).replace("FamoustLottery v", "").trim();

            return Double.valueOf(this.newVersionTitle.replaceFirst("\\;", "").trim()).doubleValue();
        } catch (Exception e) {
            log.info("[FamoustLottery]There was an issue attempting to check for the latest version.");
        }
        return currentVersion;
    }
}
