/*
 * Greets each joining player with a lottery status message when the plugin has join messages
 * enabled. Separately, it reminds the player of any outstanding claim.
 */
package me.fendefen.FamoustLottery.Listeners;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener{

	public JoinListener(FLMain plugin){
		JoinListener.plugin = plugin;
	}
	
	/**
	 * Static, so every instance uses the plugin passed to the most recent constructor call.
	 */
	private static FLMain plugin;
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		
		if(plugin.JoinMessageEnabled()){
		
			if(LotteryHandler.getLStatus() == LStatus.Open){
				e.getPlayer().sendMessage(LanguageFiles.getJoinMessageAktiv(LotteryCounter1.getTimetillEnd()));
			}else if(LotteryHandler.getLStatus()==  LStatus.Inaktiv){
				e.getPlayer().sendMessage(LanguageFiles.getJoinMessageInaktiv(LotteryCounter1.getTimetillEnd()));
			}else{
				// Any status other than Open or Inaktiv gets the closed message, which takes no
				// remaining time.
				e.getPlayer().sendMessage(LanguageFiles.getJoinMessageClosed());
			}
		}
		// Checked whatever the join-message setting is, so claim reminders still go out when
		// greetings are off.
		if(EconomyHandler.hasOutstandingClaim(e.getPlayer())){
			e.getPlayer().sendMessage(LanguageFiles.getiClaim());
		}
		
	}
	
	
	
}
