/*
 * Counts down the pay phase of a lottery round and settles the round when the counter reaches
 * zero. Each run either decrements the shared static counter and marks "L1" as running, or, at
 * zero, does the settling work. Settling announces the result and pays the jackpot kept by
 * MemberFiles to the highest payer, then clears the round. It then cancels all of the plugin's
 * scheduled tasks and hands over to the next-round countdown in LotteryCounter2 through the
 * plugin.
 */
package me.Fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCounter1 implements Runnable{

	/**
	 * Stores the plugin in a static field, so the static newStart works only after an instance has
	 * been built.
	 */
	public LotteryCounter1(FLMain plugin) {
		this.plugin = plugin;
	}


	/**
	 * Read once when the class is loaded, so FLMain.econ must already be set by then.
	 */
	public static Economy economy = FLMain.econ;
	
	@SuppressWarnings("unused")
	private static FLMain plugin;
	
	static File configFile = new File("plugins/FamoustLottery", "config.yml");
	static FileConfiguration cfg  = YamlConfiguration.loadConfiguration(configFile);
	
	/**
	 * With a PayTime of 3, the counter goes 3, 2, 1, 0 over three runs, and the round is settled
	 * on the fourth run.
	 */
	static int timetillEnd = cfg.getInt("Couldowns.PayTime");
	
	static HashMap<String,Boolean> taskRunStatus = new HashMap();
	
	String s;
	
	@Override
	public void run() {
		if(timetillEnd == 0){
			if(MemberFiles.getMembers()== 0){
				String s = LanguageFiles.getTextfromPath("Announcment.NobodyPlayed", null, null, null);
				Bukkit.broadcastMessage(s);
				MemberFiles.newRound();
				// Cancelling every task of the plugin also stops this countdown before the
				// next-round timer is started.
				Bukkit.getScheduler().cancelTasks(plugin);
				// The next-round counter is reset before its timer starts, so it never resumes
				// from a stale value.
				LotteryCounter2.newStart(plugin.getTimetoNext());
				plugin.startNextTimer();
				timetillEnd = plugin.getTimetoPay();	
				taskRunStatus.put("L1", false);
				return;
			}else{
			    taskRunStatus.put("L1", false);
				// "L1" is cleared first, so status messages sent during payout no longer report
				// the lottery as active.
				Player p = Bukkit.getPlayer(MemberFiles.getHighestMember());

				// A null result means the winner is offline, so the announcement and deposit use
				// the OfflinePlayer instead.
				if(p != null){
					s = LanguageFiles.getTextfromPath("Announcment.Winner", p, null, null);
					Bukkit.broadcastMessage(s);
					economy.depositPlayer(Bukkit.getPlayer(MemberFiles.getHighestMember()), MemberFiles.getJackpot());
				}else{
					OfflinePlayer op = Bukkit.getOfflinePlayer(MemberFiles.getHighestMember());
					s = LanguageFiles.getTextfromPath("Announcment.Winner", p, null, op);
					Bukkit.broadcastMessage(s);
					economy.depositPlayer(Bukkit.getOfflinePlayer(MemberFiles.getHighestMember()), MemberFiles.getJackpot());
				}
				MemberFiles.newRound();
				timetillEnd = plugin.getTimetoPay();
				Bukkit.getScheduler().cancelTasks(plugin);
				LotteryCounter2.newStart(plugin.getTimetoNext());
				plugin.startNextTimer();
				return;
				
			}
		}else{
			// Only this branch marks the task as running, so the status turns true after the first
			// counting run, not when the task is scheduled.
			timetillEnd--;
			taskRunStatus.put("L1", true);
			return;
		}

	}
	
	public static Integer getTimetillEnd(){
		
		return timetillEnd;
	}
	
	public static Boolean getTaskRun(){
		Boolean b = taskRunStatus.get("L1");
		return Boolean.TRUE.equals(b); // not yet run: not running
	}
	
	public static void newStart(){

		timetillEnd = plugin.getTimetoPay();
	}
	public static void setStatus(Boolean b){
		taskRunStatus.put("L1", b);
	}

}
