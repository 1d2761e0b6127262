/*
 * Reloads the lottery in one of two modes chosen by the argument. With no argument or "complete"
 * it reloads config, messages and sign configuration, disables and re-enables the plugin through
 * Bukkit's plugin manager, and then restarts both counters. With "files" it first calls
 * LotteryHandler.PayBack(false), then reloads the three files and restarts the counters without
 * restarting the plugin. Any other argument gives a usage error.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Reload implements SubCommand{

	/**
	 * Static reference set by the constructor and used to disable and re-enable this plugin.
	 */
	private static FamoustLottery plugin;
	
	public Reload(FamoustLottery plugin){
		Reload.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		if(!cs.hasPermission(permission())&&!cs.isOp()){
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,"%permission-"+permission());
			return true;
		}
		// The bare command performs exactly the same steps as "reload complete".
		if(args.length==0){
		SettingsManager.getInstance().reloadConfig();
		SettingsManager.getInstance().reloadMessages();
		SettingsManager.getInstance().reloadSignConfiguration();
		Bukkit.getPluginManager().disablePlugin(plugin);
		Bukkit.getPluginManager().enablePlugin(plugin);
		MessageManager.getInstance().sendFMessage("commands.reload", cs);
		// The confirmation is sent and the counters restart only after the plugin has been
		// disabled and enabled again.
		LotteryCounter1.newStart();
		LotteryCounter2.newStart();
		return true;
		}else if(args.length==1){
			if(args[0].equalsIgnoreCase("complete")){
			SettingsManager.getInstance().reloadConfig();
			SettingsManager.getInstance().reloadMessages();
			SettingsManager.getInstance().reloadSignConfiguration();
			Bukkit.getPluginManager().disablePlugin(plugin);
			Bukkit.getPluginManager().enablePlugin(plugin);
			MessageManager.getInstance().sendFMessage("commands.reload", cs);
			LotteryCounter1.newStart();
			LotteryCounter2.newStart();
			return true;
			}else if(args[0].equalsIgnoreCase("files")){
			// PayBack runs before the files are reloaded, so any settings it reads are still the
			// ones loaded before this reload.
			LotteryHandler.PayBack(false);
			SettingsManager.getInstance().reloadConfig();
			SettingsManager.getInstance().reloadMessages();
			SettingsManager.getInstance().reloadSignConfiguration();
			MessageManager.getInstance().sendFMessage("commands.reload", cs);
			LotteryCounter1.newStart();
			LotteryCounter2.newStart();
			return true;
			}
		}
		// Reached with two or more arguments or with an unrecognised single argument.
		MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery reload");
		MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
		return true;
		
	}

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery reload <complete/files>: &7Reload the plugin complete or its files.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.reload";
	}
}
