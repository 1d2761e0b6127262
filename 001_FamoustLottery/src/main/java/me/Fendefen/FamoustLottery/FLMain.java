/*
 * Plugin entry point: on enable it hooks into the Vault economy, registers the /lottery executor,
 * writes default config and language files, sets up MemberFiles and starts the first round's
 * timer; on disable it has MemberFiles close the lottery. Rounds run as async repeating tasks of
 * LotteryCounter1 (the pay timer) and LotteryCounter2 (the wait before the next round), which
 * callers start through startPayTimer and startNextTimer.
 */
package me.Fendefen.FamoustLottery;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.Fendefen.FamoustLottery.Commands.CMDMain;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FLMain extends JavaPlugin {

    public static Economy economy = null;
    /**
     * Set by setupEconomy and copied by CMDMain; null until setupEconomy finds a provider.
     */
    public static Economy econ = null;
    private static final Logger log = Logger.getLogger("Minecraft");

    //When disable
    @Override
    public void onDisable() {
        System.out.println("[FamoustLottery]Plugin is forced to shutdown.Paying all money back...");
        MemberFiles.closeLottery(false);
        System.out.println("[FamoustLottery]Plugin successfull.");
        System.out.println("[FamoustLottery]Plugin disabled!");
    }

    //When Enable
    @Override
    public void onEnable() {

        // The economy must be set before the command executor is created, because CMDMain copies
        // FLMain.econ into its static field; without Vault the plugin disables itself and stops
        // here.
        if (!setupEconomy()) {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        System.out.println("[FamoustLottery]Plugin enabled.");
        getCommand("lottery").setExecutor(new CMDMain(this));


        createDefaultConfig();
        new MemberFiles(this); // closeLottery cancels this plugin's tasks
        try {
            LanguageFiles.createDefaultLanguageFile();
        } catch (IOException ex) {
            Logger.getLogger(FLMain.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The first round starts at enable: a LotteryCounter1 task runs every 20 ticks, one second
        // at the normal tick rate, after a 20-tick delay and off the main server thread.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new LotteryCounter1(this), 20L, 20L);

    }

    public void createDefaultConfig() {

        getConfig().addDefault("Enabled", true);
        getConfig().addDefault("Economy.Price", 50);
        getConfig().addDefault("Economy.Amount", 1);
        getConfig().addDefault("Couldowns.PayTime", 600);
        getConfig().addDefault("Couldowns.NextRound", 300);
        // copyDefaults(true) with saveConfig writes any missing keys into config.yml and keeps
        // values already there; the Couldowns spelling is what the getters below read.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public Integer getTimetoPay() {
        return getConfig().getInt("Couldowns.PayTime");
    }

    public Integer getTimetoNext() {
        return getConfig().getInt("Couldowns.NextRound");
    }

    public void startPayTimer() {

        Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new LotteryCounter1(this), 20L, 20L);
    }

    public void startNextTimer() {
        // A NextRound of 0 skips the wait and starts the next pay timer at once; any other value
        // runs a LotteryCounter2 task first.
        if (getTimetoNext() == 0) {
            startPayTimer();
        } else {
            Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new LotteryCounter2(this), 20L, 20L);
        }
    }

    public Integer getPriceTicket() {
        return getConfig().getInt("Economy.Price");
    }

    private boolean setupEconomy() {
        // Fails when the Vault plugin is not loaded or when no Economy provider is registered with
        // the services manager.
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
    

}
