/*
 * Opens a new lottery round when the status is not already Open. It sets the status, cancels every
 * scheduled task of the plugin, restarts LotteryCounter1 and the plugin's pay timer, then
 * broadcasts the new round with the buy permission node and confirms to the sender. Any argument
 * is a usage error, and that check runs before the permission check.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Open implements SubCommand{

	/**
	 * Static, so the most recently constructed Open decides which plugin the scheduler and pay
	 * timer use.
	 */
	private static FamoustLottery plugin;
	
	public Open(FamoustLottery plugin){
		Open.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		if(args.length>0){
			MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery open");
			MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
			return true;
		}
		
		if(!cs.hasPermission(permission())&&!cs.isOp()){
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,"%permission-"+permission());
			return true;
		}
		if(LotteryHandler.getLStatus()!=LotteryHandler.LStatus.Open){
		LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
		// All of the plugin's scheduled tasks are cancelled before the counter and pay timer are
		// started again.
		Bukkit.getScheduler().cancelTasks(plugin);
		LotteryCounter1.newStart();
		plugin.startPayTimer();
		MessageManager.getInstance().broadcastFMessage("announcments.newround", "FamoustLottery.buy");
		MessageManager.getInstance().sendFMessage("commands.open", cs);
		return true;
		}
		MessageManager.getInstance().sendMessage("The Lottery is still running!", cs);
		// Already open: nothing changes, and false is returned rather than true.
		return false;
	}

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery open: &7Opens the lottery.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.open";
	}

}
