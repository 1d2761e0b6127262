/*
 * Shuts the lottery down. It stops the two scheduled tasks whose ids FamoustLottery holds, and
 * calls LotteryHandler.PayBack(true) when the lottery was Open. It then marks the lottery Closed,
 * clears its data and refreshes the signs.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.Handlers.SignHandler;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Close implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {

		// Arguments are rejected before the permission check, so extra arguments always produce
		// the usage error.
		if (args.length > 0) {
			MessageManager.getInstance().sendFMessage("errors.command", cs,
					"%command-" + "/lottery close");
			MessageManager.getInstance().sendMessage(
					"Type /lottery help for command information", cs);
			return true;
		}

		if (!cs.hasPermission(this.permission()) && !cs.isOp()) {
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,
					"%permission-" + this.permission());
			return true;
		}

		Bukkit.getScheduler().cancelTask(FamoustLottery.taskid1);
		Bukkit.getScheduler().cancelTask(FamoustLottery.taskid2);
		// PayBack runs while the status is still Open and before clearAll, so it sees the current
		// lottery state; a lottery that is not Open gets no PayBack call.
		if (LotteryHandler.getLStatus() == LStatus.Open) {
			LotteryHandler.PayBack(true);
		}
		LotteryHandler.setLStatus(LStatus.Closed);
		LotteryHandler.clearAll();
		// Signs are refreshed after the status change and the clear, so they reflect the Closed
		// state.
		SignHandler.updateSigns();
		MessageManager.getInstance().sendFMessage("commands.close", cs);
		return true;
	}

	public String help(CommandSender cs) {
		return "&6/lottery close: &7Closes the lottery.";
	}

	public String permission() {
		return "FamoustLottery.close";
	}

}
