/*
 * Counts down the buying phase of a lottery round in a static counter that all instances and the
 * sign templates share. Each run sets the lottery open, broadcasts the remaining time once when
 * the counter equals the plugin's incoming-draw value, then decrements and refreshes signs; at
 * zero it calls the draw instead. An instance must be constructed before run or newStart is used,
 * since both read the static plugin that the constructor stores.
 */
package me.fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.SignHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LotteryCounter1 implements Runnable {

	//Variables
	public static Economy economy = FamoustLottery.econ;
	private static FamoustLottery plugin;
	
	public LotteryCounter1(final FamoustLottery plugin) {
		LotteryCounter1.plugin = plugin;
	}
	
	final static File configFile = new File("plugins/FamoustLottery","config.yml");
	final static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
	
	static int timetillEnd;
	static {
		//Initialze the First Timecounter.
		int i = SettingsManager.getInstance().getConfig().getInt("timetobuy");
		// The terms cancel, so the counter ends equal to the configured value: for 3725, hours is
		// 1, mins 62, secs -3595, and the sum is 3725 again.
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - (hours*60*60) - (mins*60);
		int fulltime = (hours*60*60) + (mins*60) + (secs);
		timetillEnd = fulltime;
	}
	static HashMap<String, Boolean> taskRunStatus = new HashMap<String, Boolean>();
	
	@Override
	public void run() {
		//Run Lottery.
		if(timetillEnd == 0) {
			// Returning before the decrement keeps the counter at 0, so every further run at 0
			// calls draw again.
			LotteryHandler.draw();
			return;
		}
		if(timetillEnd == timetillEnd) {
			LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
		}
		//Broadcast time till draw.
		String hours = "", minutes = "", seconds = "";
		if(timetillEnd == plugin.getIncDrawTimeinSeconds()) {
			int timetobuy = timetillEnd;
			// Splits the seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds.
			int stunden = (timetobuy / 3600);
			int minuten = (timetobuy - stunden * 3600) / 60;
			int sekunden = (timetobuy - stunden * 3600) - minuten * 60;
			// Exactly 1 picks the singular message; 0 and larger values pick the plural.
			if(stunden <= 1 && stunden != 0)
				hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
			else
				hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
			if(minuten <= 1 && minuten != 0)
				minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
			else
				minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
			if(sekunden <= 1 && sekunden != 0)
				seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
			else
				seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
			final String com = stunden + " " + hours + " " + minuten + " " + minutes + " " + sekunden + " " + seconds;
			MessageManager.getInstance().broadcastFMessage("announcments.incomingdraw", "FamoustLottery.buy", "%timetilldraw-" + com);
		}
		timetillEnd--;
		SignHandler.updateSigns();
	}
		
	//Gain and set function of all variables
	public static Integer getTimetillEnd() {
		return timetillEnd;
	}	
	public static Boolean getTaskRun() {
		// Null until setStatus has been called.
		return taskRunStatus.get("L1");
	}
	
	//Reset-Function.
	public static void newStart() {
		timetillEnd = plugin.getPayTimeinSeconds();
	}
	
	//Set-Status-Function.
	public static void setStatus(Boolean b) {
		taskRunStatus.put("L1", b);
	}
}
