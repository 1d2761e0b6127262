/*
 * Greets each joining player with the lottery's state when join messages are enabled in the
 * plugin, and separately reminds any player with an outstanding claim. The state comes from
 * LotteryHandler's status. For an open lottery the remaining buying time comes from
 * LotteryCounter1, and for an inactive one the wait until the next round comes from
 * LotteryCounter2. Either count of seconds is split into hours, minutes and seconds, with unit
 * words read from the message file, and MessageManager fills the chosen join message with status
 * and time placeholders.
 */
package me.fendefen.FamoustLottery.Listeners;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

	/**
	 * Static, so each newly constructed listener replaces the plugin reference that every instance
	 * reads.
	 */
	private static FamoustLottery plugin;

	public JoinListener(FamoustLottery Plugin) {
		plugin = Plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		if(plugin.JoinMessageEnabled()){
		String hours="";
		String minutes="";
		String seconds="";
		if(LotteryHandler.getLStatus()==LStatus.Open){
			int timetobuy=LotteryCounter1.getTimetillEnd();
			
			// Splits the seconds by integer division: 3725 gives 3725/3600 = 1 hour,
			// (3725-3600)/60 = 2 minutes and 3725-3600-120 = 5 seconds.
			int stunden=timetobuy/3600;
			int minuten=(timetobuy-stunden*3600)/60;
			int sekunden=timetobuy-stunden*3600-minuten*60;
			// A count of exactly 1 takes the singular unit key, while 0 and counts above 1 take
			// the plural key, so zero reads as "0" with the plural word.
			if(stunden<=1&&stunden!=0){
				hours=SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
			} else {
				hours=SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
			}
			if(minuten<=1&&minuten!=0){
				minutes=SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
			} else {
				minutes=SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
			}
			if(sekunden<=1&&sekunden!=0){
				seconds=SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
			} else {
				seconds=SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
			}
			
			// Joins number and configured unit word for each part, in the order hours, minutes,
			// seconds, separated by single spaces.
			String com = stunden+" "+hours+" "+minuten+" "+minutes+" "+sekunden+" "+seconds;			
			MessageManager.getInstance().sendFMessage("joinmessages.activ", e.getPlayer(), "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.activ"),"%timetobuy-"+com);						
		}else if(LotteryHandler.getLStatus()==LStatus.Inaktiv){
			// Same split and unit choice as the open branch, applied to the seconds until the next
			// lottery instead of the time left to buy.
			int timetillnext=LotteryCounter2.getTimetillNext();
			
			int stunden=timetillnext/3600;
			int minuten=(timetillnext-stunden*3600)/60;
			int sekunden=timetillnext-stunden*3600-minuten*60;
			if(stunden<=1&&stunden!=0){
				hours=SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
			} else {
				hours=SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
			}
			if(minuten<=1&&minuten!=0){
				minutes=SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
			} else {
				minutes=SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
			}
			if(sekunden<=1&&sekunden!=0){
				seconds=SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
			} else {
				seconds=SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
			}
			
			String com = stunden+" "+hours+" "+minuten+" "+minutes+" "+sekunden+" "+seconds;			
			MessageManager.getInstance().sendFMessage("joinmessages.inactiv", e.getPlayer(), "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.inactiv"),"%timetillnext-"+com);			
		}else if(LotteryHandler.getLStatus()==LStatus.Closed){
			MessageManager.getInstance().sendFMessage("joinmessages.closed", e.getPlayer(), "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.closed"));
		}
	}
	// Sits outside the join-message check, so the claim reminder is sent even when join messages
	// are disabled.
	if(EconomyHandler.hasOutstandingClaim(e.getPlayer())){
		MessageManager.getInstance().sendFMessage("info.claim", e.getPlayer());
		}
}
}
