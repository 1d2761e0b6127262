/*
 * Shows a player the state of the lottery, choosing one of three reports from LotteryHandler's
 * status: Open, Inaktiv, or any other status, which is reported as closed. The open report lists
 * players, the sender's own ticket count, the price and the jackpot, plus the time until the draw
 * from LotteryCounter1. The inactive report shows the price and the time until the next round from
 * LotteryCounter2. Labels for the status and the time units come from the message file, and only
 * players may run the command.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Info implements SubCommand{

	
	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		// Checked before the permission because the sender is cast to Player further down.
		if(!(cs instanceof Player)){
			MessageManager.getInstance().sendFMessage("errors.noplayer",cs);
			return true;
		}
		if(!cs.hasPermission(permission())&&!cs.isOp()){
		MessageManager.getInstance().sendFMessage("errors.nopermission", cs,"%permission-"+permission());
		return true;
		}
		Player p = (Player) cs;
		// Unit labels filled from the message file; each is singular when its value is 0 or 1 and
		// plural only above 1.
		String hours = "";
		String minutes = "";
		String seconds = "";
		if(LotteryHandler.getLStatus()==LotteryHandler.LStatus.Open){
			MessageManager.getInstance().sendFMessage("info.status", p, "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.activ"));
			MessageManager.getInstance().sendFMessage("info.players", p, "%players-"+LotteryHandler.getPlayers());
			MessageManager.getInstance().sendFMessage("info.tickets", p, "%price-"+SettingsManager.getInstance().getConfig().getDouble("price"),"%amount-"+LotteryHandler.getTickets(p.getUniqueId()));
			MessageManager.getInstance().sendFMessage("info.jackpot", p, "%jackpot-"+LotteryHandler.getJackpot());
			int timetobuy = LotteryCounter1.getTimetillEnd();
			// Splits seconds into hours, minutes and seconds: 3725 gives 1 hour, (3725-3600)/60 =
			// 2 minutes and 125-120 = 5 seconds.
			int stunden = timetobuy / 3600;
			int minuten = (timetobuy - (stunden * 3600)) / 60;
		    int sekunden = timetobuy - (stunden * 3600) - (minuten * 60);	
		    // A value of 0 also takes the singular label, since only values above 1 select the
		    // plural.
		    if(stunden>1){
		    	hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
		    }else{
		    	hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
		    }
		    if(minuten>1){
		    	minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
		    }else{
		    	minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
		    }
		    if(sekunden>1){
		    	seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
		    }else{
		    	seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
		    }
		    // Each placeholder carries the number and its unit label joined by a space, for
		    // example "2 minutes".
		    MessageManager.getInstance().sendFMessage("info.nextdraw",p,"%hours-"+stunden+" "+hours,"%minutes-"+minuten+" "+minutes,"%seconds-"+sekunden+" "+seconds);

			MessageManager.getInstance().sendFMessage("info.help", p);
			return true;
		}
		if(LotteryHandler.getLStatus()==LotteryHandler.LStatus.Inaktiv){
		MessageManager.getInstance().sendFMessage("info.status", p, "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.inactiv"));
		MessageManager.getInstance().sendFMessage("info.tickets", p, "%price-"+SettingsManager.getInstance().getConfig().getDouble("price"),"%amount-0");
		int timetillnext = LotteryCounter2.getTimetillNext();
		// Same split as in the open branch, applied to the wait until the next round.
		int stunden = timetillnext / 3600;
		int minuten = (timetillnext - (stunden * 3600)) / 60;
	    int sekunden = timetillnext - (stunden * 3600) - (minuten * 60);
	    if(stunden>1){
	    	hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
	    }else{
	    	hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hour");
	    }
	    if(minuten>1){
	    	minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
	    }else{
	    	minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minute");
	    }
	    if(sekunden>1){
	    	seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
	    }else{
	    	seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.second");
	    }
		 MessageManager.getInstance().sendFMessage("info.nextround", p,"%hours-"+stunden+" "+hours,"%minutes-"+minuten+" "+minutes,"%seconds-"+sekunden+" "+seconds);
		 return true;
		}
		// Any status other than Open or Inaktiv lands here. All times are shown as zero with the
		// plural labels, and the ticket amount is fixed at 0.
		hours = SettingsManager.getInstance().getMessageFile().getString("messages.info.hours");
		minutes = SettingsManager.getInstance().getMessageFile().getString("messages.info.minutes");
		seconds = SettingsManager.getInstance().getMessageFile().getString("messages.info.seconds");
		MessageManager.getInstance().sendFMessage("info.status", p, "%status-"+SettingsManager.getInstance().getMessageFile().getString("messages.info.closed"));
		MessageManager.getInstance().sendFMessage("info.tickets", p, "%price-"+SettingsManager.getInstance().getConfig().getDouble("price"),"%amount-0");
		MessageManager.getInstance().sendFMessage("info.nextround", p,"%hours-0 "+hours,"%minutes-0 "+minutes,"%seconds-0 "+seconds);
		return true;
	}
	

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery info: &7Shows the information for the current lottery.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.info";
	}


}
