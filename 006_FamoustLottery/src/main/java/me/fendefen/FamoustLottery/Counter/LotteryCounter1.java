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
	public static Economy economy = FamoustLottery.econ;
	
	public LotteryCounter1(FamoustLottery plugin){
		LotteryCounter1.plugin = plugin;
	}
	
	final static File f = new File("plugins/FamoustLottery", "config.yml");
	final static FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
	private static FamoustLottery plugin;
	@Override
	public void run() {
		if(x==0)
		{
			LotteryHandler.draw();
			return;
		}
		if(x==x){
			LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
		}
		int timetobuy;
		String hours = "";
		String minutes = "";
		String seconds = "";
		if(x==plugin.getIncDrawTimeinSeconds()){
			int stunden;
			int minuten;
			int sekunden;
			timetobuy = x;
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
		x--;
		SignHandler.updateSigns();
	}
	static int x;
	static {
		int i = SettingsManager.getInstance().getConfig().getInt("timetobuy");
		int hours = i / 60 / 60;
		int mins = i / 60;
		int secs = i - hours * 60 * 60 - mins * 60;
		int fulltime = hours * 60*60+mins * 60+secs;
		x = fulltime;
	}
	public static void setTimetillEnd(int time){
		x = time;
	}
	public static Integer getTimetillEnd(){
		return x;
	}

	static HashMap<String,Boolean> taskRunMap = new HashMap<>();

	public static Boolean getTaskRun() {
		Boolean b = taskRunMap.get("L1");
		return b;
	}

	public static void newStart(){
		x = plugin.getPayTimeinSeconds();
	}

	public static void setStatus(Boolean b) {
		taskRunMap.put("L1", b);
	}
}
