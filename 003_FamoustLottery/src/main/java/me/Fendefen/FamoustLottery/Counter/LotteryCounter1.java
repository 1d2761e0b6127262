/*
 * Counts the active lottery round down once per run and settles it when the counter reaches zero.
 * Settling either announces that nobody played, or names the top payer and pays that player the
 * jackpot. In both cases it clears the round in MemberFiles and hands control to LotteryCounter2.
 * The remaining time and the running flag are static, so the command handler reads them directly.
 */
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
    static File configFile = new File("plugins/FamoustLottery","config.yml");
    static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
    /**
     * Read once from the config file on disk when the class loads; later rounds restart from
     * plugin.getTimetoPay().
     */
    static int timetillEnd = cfg.getInt("Couldowns.PayTime");
    
    static HashMap<String, Boolean> taskRunStatus = new HashMap<String, Boolean>();
    
	@Override
	public void run() {
		// With a start of 3, the first three runs count from 3 down to 0 and the fourth run
		// settles the round.
		if (timetillEnd == 0){
			if(MemberFiles.getMembers() == 0){
				String Nobdoy = LanguageFiles.getTranslation(plugin.getLanguage(), "Announcment.NobodyPlayed");
				String NobdoyA = Nobdoy.replace("%prefix", LanguageFiles.getTranslation(plugin.getLanguage(), "Prefix"));
				Bukkit.broadcastMessage(NobdoyA);
				MemberFiles.newRound();
				taskRunStatus.put("L1", false);
				// Cancels every task of the plugin, this one included, before the pause counter is
				// scheduled so the new task is not cancelled with it; a 20-tick delay and period
				// make it run about once per second.
				Bukkit.getScheduler().cancelTasks(plugin);
				Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new LotteryCounter2(plugin), 20L, 20L);
				timetillEnd = plugin.getTimetoPay();
			}else{
				taskRunStatus.put("L1", false);
				String Winner = LanguageFiles.getTranslation(plugin.getLanguage(), "Announcment.Winner");
				String WinnerA = Winner.replace("%player", MemberFiles.getHighestMember()).replace("%payed", "" + MemberFiles.getMoneyfromPlayer(MemberFiles.getHighestMember())).replace("%prefix", LanguageFiles.getTranslation(plugin.getLanguage(), "Prefix"));
				Bukkit.broadcastMessage(WinnerA);
				// The winner and the jackpot are read before newRound, which clears both.
				economy.depositPlayer(MemberFiles.getHighestMember(), MemberFiles.getJackpot());
				MemberFiles.newRound();
				timetillEnd = plugin.getTimetoPay();
				Bukkit.getScheduler().cancelTasks(plugin);
				Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new LotteryCounter2(plugin), 20L, 20L);
				
			}
			return;
		}
		timetillEnd--;
		// The flag is set only after the first countdown step, so getTaskRun reports false until
		// then.
		taskRunStatus.put("L1", true);
		
	}
	public static Integer getTimetillEnd() {
		return timetillEnd;
	}
	public static Boolean getTaskRun(){
		return Boolean.TRUE.equals(taskRunStatus.get("L1")); // not yet run: not running
	}
}
