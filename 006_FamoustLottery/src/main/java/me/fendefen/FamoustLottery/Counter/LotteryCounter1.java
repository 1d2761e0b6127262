/*
 * Counts the lottery down one step per call to run and calls LotteryHandler.draw once timetillEnd
 * reaches zero. While counting, it sets the status to Open. When the remaining time equals the
 * plugin's incoming-draw threshold, it broadcasts the time left. It refreshes signs after each
 * decrement. The countdown and the task-run map are static and shared by every instance, and the
 * constructor must run before run or newStart, since both read the static plugin field it sets.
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

public class LotteryCounter1 implements Runnable
{
	/**
	 * Copied from FamoustLottery.econ when this class is first loaded, so it holds the value
	 * present at that moment.
	 */
	public static Economy economy = FamoustLottery.econ;
	
	public LotteryCounter1(FamoustLottery plugin){
		LotteryCounter1.plugin = plugin;
	}
	
	final static File configFile = new File("plugins/FamoustLottery", "config.yml");
	final static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
	private static FamoustLottery plugin;
	@Override
	public void run() {
		// At zero the draw runs and the method returns without decrementing or updating signs.
		if(timetillEnd==0)
		{
			LotteryHandler.draw();
			return;
		}
		if(timetillEnd==timetillEnd){
			LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
		}
		int timetobuy;
		String hours = "";
		String minutes = "";
		String seconds = "";
		// Example: 3725 seconds splits into 1 hour, 2 minutes and 5 seconds. The singular message
		// keys are used only for a value of exactly 1, so 0 takes the plural key.
		if(timetillEnd==plugin.getIncDrawTimeinSeconds()){
			int stunden;
			int minuten;
			int sekunden;
			timetobuy = timetillEnd;
			stunden = timetobuy / 3600;
			minuten = ((timetobuy - stunden * 3600)/ 60);
			sekunden = timetobuy - (stunden * 3600) - (minuten * 60);
			if(stunden <=1 && stunden !=0){
				hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
			}
			else{
				hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
			}
			if(minuten <=1 && minuten !=0){
				minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
			}
			else{
				minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
			}
			if(sekunden <=1 && sekunden !=0){
				seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
			}
			else{
				seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
			}
			String com = stunden+" "+hours+" "+minuten+" "+minutes+" "+sekunden+" "+seconds;
			MessageManager.getInstance().broadcastFMessage("announcments.incomingdraw","FamoustLottery.buy", "%timetilldraw-"+com);
		}
		timetillEnd--;
		SignHandler.updateSigns();
	}
	static int timetillEnd;
	static {
		// Although mins holds total minutes rather than the remainder, the parts add back to i.
		// Example: for 3725, hours is 1, mins is 62, secs is -3595 and fulltime is 3725.
		int i = SettingsManager.getInstance().getConfig().getInt("timetobuy");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - hours * 60 * 60 - mins * 60;
		int fulltime = hours * 60*60+mins * 60+secs;
		timetillEnd = fulltime;
	}
	public static void setTimetillEnd(int time){
		timetillEnd = time;
	}
	public static Integer getTimetillEnd(){
		return timetillEnd;
	}

	/**
	 * Holds a single key, "L1"; getTaskRun returns null until setStatus is first called.
	 */
	static HashMap<String,Boolean> taskRunMap = new HashMap<>();

	public static Boolean getTaskRun() {
		return taskRunMap.get("L1");
	}

	/**
	 * Restarts the countdown from the plugin's pay time, not from the timetobuy value read when
	 * the class loaded.
	 */
	public static void newStart(){
		timetillEnd = plugin.getPayTimeinSeconds();
	}

	public static void setStatus(Boolean b) {
		taskRunMap.put("L1", b);
	}
}
