/*
 * Counts down the pause between lottery rounds in a static counter seeded from the config value
 * timetillnext. While the counter is above 0, each run refreshes the signs and then decrements. At
 * 0 the run reopens the lottery and cancels the scheduler task stored as FamoustLottery.taskid2.
 * It then announces the new round, resets LotteryCounter1, starts the pay timer and adds the
 * configured extra amount to the jackpot.
 */
package me.fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.SignHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LotteryCounter2 implements Runnable {
	private static FamoustLottery plugin;
	
	public LotteryCounter2(final FamoustLottery plugin) {
		LotteryCounter2.plugin = plugin;
	}
	
	static HashMap<String, Boolean> taskRunStatus = new HashMap<String, Boolean>();
	static File configFile = new File("plugins/FamoustLottery","config.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
	
	static int timetillNext;
	static {
		//Initialize second Timecounter.
		int i = SettingsManager.getInstance().getConfig().getInt("timetillnext");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours*60*60) - (mins*60);
		int fulltime = (hours*60*60) + (mins*60) + (secs);
		timetillNext = fulltime;
	}
	
	@Override
	public void run() {
		// The counter is not reset here; it stays 0 until newStart is called.
		if(timetillNext == 0) {
			LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
			Bukkit.getScheduler().cancelTask(FamoustLottery.taskid2);
			MessageManager.getInstance().broadcastFMessage("announcments.newround", "FamoustLottery.buy");
			
			//New start of Counters.
			LotteryCounter1.newStart();
			plugin.startPayTimer();
			
			//Add the extra amount to the Jackpot.
			LotteryHandler.addJackpot(plugin.getConfig().getDouble("extrainJackpot"));	
		}
		else {
			SignHandler.updateSigns();
			// Signs are refreshed before the decrement, so they show the value from before this
			// run.
			timetillNext--;
		}
	}
	
	//Gain and set function of all variables
	public static Integer getTimetillNext() {
		return timetillNext;
	}
	public static Boolean getTaskRun() {
		return taskRunStatus.get("L2");
	}
	
	//Reset-Function.
	public static void newStart() {
		//Initialze the second Timecounter.
		int i = SettingsManager.getInstance().getConfig().getInt("timetillnext");
		// Reads the config again on each call; as in the static initializer, the terms cancel and
		// the counter gets the configured value unchanged.
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours*60*60) - (mins*60);
		int fulltime = (hours*60*60) + (mins*60) + (secs);
		timetillNext = fulltime;
	}
	
	//Set-Status-Function.
	public static void setStatus(Boolean b) {
		taskRunStatus.put("L2", b);
	}


}
