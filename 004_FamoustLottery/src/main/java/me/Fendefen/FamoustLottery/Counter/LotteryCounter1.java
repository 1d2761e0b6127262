/*
 * Counts down a round's pay phase once per run and ends the round at zero. With no participants it
 * announces that; otherwise it draws a ticket from MemberFiles, pays the jackpot through Vault to
 * the online or offline winner and records them. It then clears the round, cancels all plugin
 * tasks, resets LotteryCounter2's countdown and starts the next-round timer. LanguageFiles reads
 * the static countdown and "L1" flag.
 */
package me.Fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import me.Fendefen.FamoustLottery.Commands.CMDMain;
import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCounter1 implements Runnable {
    
    public static Economy economy = FLMain.econ;
    private static FLMain plugin;
    
    public LotteryCounter1(FLMain plugin) {
        // The instance constructor sets the static plugin, so it must run before run() or
        // newStart() use plugin.
        this.plugin = plugin;
    }
    
    //Defining some stuff
    final static File configFile = new File("plugins/FamoustLottery", "config.yml");
    final static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
    /**
     * This is read once at class load, and a missing key gives 0, so the first run ends the round
     * at once.
     */
    static int timetillEnd = cfg.getInt("Couldowns.PayTime");
    static HashMap<String, Boolean> taskRunStatus = new HashMap<String, Boolean>();

    
    //Counts down the pay time and draws the winner when it reaches zero
    @Override
    public void run() {
    // With PayTime 3, runs go 3 to 2, 2 to 1 and 1 to 0, and the fourth run ends the round.
    if (timetillEnd==0) {
        if (MemberFiles.getPlayers()==0) {
            String message = CMDMain.formateString(LanguageFiles.getText("Announcment.NobodyPlayed", null, null, null));
            Bukkit.broadcastMessage(message);
            MemberFiles.clearAll();
            // This cancels the running task too, before the next-round timer is started.
            Bukkit.getScheduler().cancelTasks(plugin);
            LotteryCounter2.newStart(plugin.getTimetoNext());
            plugin.startNextTimer();
            timetillEnd= plugin.getTimetoPay();
            taskRunStatus.put("L1", false);
        }
        else {
        taskRunStatus.put("L1", false);
        // Each line of the draw file is one ticket, so a player's chance grows with their ticket
        // count.
        UUID winnerId = MemberFiles.getWinnerUUID();
        Player p = Bukkit.getPlayer(winnerId);
        if (p!=null) {
            String message = CMDMain.formateString(LanguageFiles.getText("Announcment.Winner", p, MemberFiles.getTickets(p.getUniqueId()), null));
        Bukkit.broadcastMessage(message);
       economy.depositPlayer(p, MemberFiles.getJackpot());
       MemberFiles.addLastWinner(p.getUniqueId());
        }
        else {
        OfflinePlayer ofp = Bukkit.getOfflinePlayer(winnerId);
        String message = CMDMain.formateString(LanguageFiles.getText("Announcment.Winner", null, MemberFiles.getTickets(ofp.getUniqueId()), ofp));
        Bukkit.broadcastMessage(message);
        economy.depositPlayer(ofp, MemberFiles.getJackpot());
        MemberFiles.addLastWinner(ofp.getUniqueId());
        }
        // This must follow the payout and announcement, which read the jackpot and tickets that
        // this clears.
        MemberFiles.clearAll();
        timetillEnd= plugin.getTimetoPay();
        Bukkit.getScheduler().cancelTasks(plugin);
        LotteryCounter2.newStart(plugin.getTimetoNext());
        plugin.startNextTimer();
        
    }
    }
    else {
    timetillEnd--;
    taskRunStatus.put("L1", true);
    }
    }
    
    //Getter and setter for the tasks
    public static Integer getTimetillEnd() {
        return timetillEnd;
    }

    public static Boolean getTaskRun() {
        Boolean b = taskRunStatus.get("L1");
        return Boolean.TRUE.equals(b); // not yet run: not running
    }
    
    public static void newStart() {
    timetillEnd = plugin.getTimetoPay();
    }
    
    public static void setStatus(Boolean b) {
        taskRunStatus.put("L1", b);
    }
}
