package me.Fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LotteryCounter1 implements Runnable{
	public static Economy economy = FLMain.econ;
	public LotteryCounter1(FLMain plugin) {
		this.plugin = plugin;
    }
    private FLMain plugin;
    static File f = new File("plugins/FamoustLottery","config.yml");
    static FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
    static int x = cfg.getInt("Couldowns.PayTime");
    
    static HashMap<String, Boolean> L1 = new HashMap<String, Boolean>();
    
	@Override
	public void run() {
		if (x == 0){
			if(MemberFiles.getMembers() == 0){
				String Nobdoy = LanguageFiles.getTranslation(plugin.getLanguage(), "Announcment.NobodyPlayed");
				String NobdoyA = Nobdoy.replace("%prefix", LanguageFiles.getTranslation(plugin.getLanguage(), "Prefix"));
				Bukkit.broadcastMessage(NobdoyA);
				MemberFiles.newRound();
				L1.put("L1", false);
				Bukkit.getScheduler().cancelTasks(plugin);
				Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new LotteryCounter2(plugin), 20L, 20L);
				x = plugin.getTimetoPay();
			}else{
				L1.put("L1", false);
				String Winner = LanguageFiles.getTranslation(plugin.getLanguage(), "Announcment.Winner");
				String WinnerA = Winner.replace("%player", MemberFiles.getHighestMember()).replace("%payed", "" + MemberFiles.getMoneyfromPlayer(MemberFiles.getHighestMember())).replace("%prefix", LanguageFiles.getTranslation(plugin.getLanguage(), "Prefix"));
				Bukkit.broadcastMessage(WinnerA);
				economy.depositPlayer(MemberFiles.getHighestMember(), MemberFiles.getJackpot());
				MemberFiles.newRound();
				x = plugin.getTimetoPay();
				Bukkit.getScheduler().cancelTasks(plugin);
				Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new LotteryCounter2(plugin), 20L, 20L);
				
			}
			return;
		}
		x--;
		L1.put("L1", true);
		
	}
	public static Integer getTimetillEnd() {
		return x;
	}
	public static Boolean getTaskRun(){
		return Boolean.TRUE.equals(L1.get("L1")); // not yet run: not running
	}
}
