/*
 * Counts down the pause between rounds once per run. At zero it resets the countdown, marks "L2"
 * stopped, cancels all plugin tasks, tells players with FamoustLottery.buy that a round began,
 * resets LotteryCounter1 and starts the pay timer. LanguageFiles reads the static countdown and
 * flag.
 */
package me.Fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.Fendefen.FamoustLottery.Commands.CMDMain;
import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCounter2 implements Runnable {

    private static FLMain plugin;
    public LotteryCounter2(FLMain plugin) {
        this.plugin = plugin;
    }
    
    
    //Defining some stuff
    static HashMap<String, Boolean> taskRunStatus = new HashMap<String, Boolean>();
    static File configFile = new File("plugins/FamoustLottery", "config.yml");
    static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
    static int timetillNext = cfg.getInt("Couldowns.NextRound");
    
    //Counts down until the next round and starts it when it reaches zero
    @Override
    public void run() {
        if (timetillNext==0) {
        // This is reloaded from the config read at class load, and LotteryCounter1 later
        // overwrites it through newStart with the plugin's value.
        timetillNext = cfg.getInt("Couldowns.NextRound");
        taskRunStatus.put("L2", false);
        Bukkit.getScheduler().cancelTasks(plugin);
        Player[] targets = Bukkit.getOnlinePlayers();
        for (Player p:targets) {
            if (p.hasPermission("FamoustLottery.buy")) {
                p.sendMessage(CMDMain.formateString(LanguageFiles.getText("Announcment.newRound", null, null, null)));
            }
        }
       // The pay countdown is reset before its timer starts, so the new task begins from the full
       // pay time.
       LotteryCounter1.newStart();
       plugin.startPayTimer();
        }
        else {
        // Every tick that counts down marks this countdown as running.
        taskRunStatus.put("L2", true);
        timetillNext--;
        }
    }
    /*+
    Getter and Setter for this tasks
    */
    public static Integer getTimetillNext() {
        return timetillNext;
    }

    public static Boolean getTaskRun() {
        Boolean b = taskRunStatus.get("L2");
        return Boolean.TRUE.equals(b); // not yet run: not running
        }
    
    public static void newStart(Integer i) {
    timetillNext = i;
    }
    
    public static void setStatus(Boolean b) {
        taskRunStatus.put("L2", b);
    }
}
