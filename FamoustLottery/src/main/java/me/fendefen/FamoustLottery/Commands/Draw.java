/*
 * Triggers a draw on demand. After a permission check it calls LotteryHandler.draw only when the
 * lottery is Open and confirms to the sender; otherwise it reports the lottery as inactive.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.command.CommandSender;

public class Draw implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {

		if (!cs.hasPermission(this.permission()) && !cs.isOp()) {
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,
					"%permission-" + this.permission());
			return true;
		}

		// A lottery in any state other than Open is never drawn from here.
		if (LotteryHandler.getLStatus() == LStatus.Open) {
			LotteryHandler.draw();
			MessageManager.getInstance().sendFMessage("commands.draw", cs);
			return true;
		}

		MessageManager.getInstance().sendFMessage("errors.inactiv", cs);
		return true;
	}

	public String help(CommandSender cs) {
		return "&6/lottery draw: &7Draws the lottery.";
	}

	public String permission() {
		return "FamoustLottery.draw";
	}

}
