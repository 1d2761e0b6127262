package me.Fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCounter2 implements Runnable{

	public LotteryCounter2(FLMain plugin) {
		this.plugin = plugin;
	}

	private static FLMain plugin;

	static HashMap<String,Boolean> L2 = new HashMap();
	
	static File f = new File("plugins/FamoustLottery", "config.yml");
	static FileConfiguration cfg  = YamlConfiguration.loadConfiguration(f);
	
	static int x = cfg.getInt("Couldowns.NextRound");
	
	@Override
	public void run() {
		if(x == 0){
			
			x = cfg.getInt("Couldowns.NextRound");
            L2.put("L2", false);
			Bukkit.getScheduler().cancelTasks(plugin);
			
			Player[] targets = Bukkit.getOnlinePlayers();
			for(Player p: targets){
				if(p.hasPermission("FamoustLottery.buy")){
					p.sendMessage(LanguageFiles.getTextfromPath("Announcment.newRound", null, null, null));
				}
			}
			
			plugin.startPayTimer();
			
		}else{
			
			L2.put("L2", true);
			x--;
		}
		
	}
	
	public static Integer getTimetillNext(){
		return x;
	}
	
	public static Boolean getTaskRun(){
		Boolean b = L2.get("L2");
		return Boolean.TRUE.equals(b); // not yet run: not running
	}
	
	public static void newStart(Integer i){
		x = i;
	}
	public static void setStatus(Boolean b){
		L2.put("L2", b);
	}
    
}
