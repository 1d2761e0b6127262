/*
 * Adjusts the jackpot of an Open lottery by an amount given on the command line. It first checks
 * permission and that exactly one argument was given. The parsed value goes to
 * LotteryHandler.addJackpot with its sign, and the sender is told the amount.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.command.CommandSender;

public class Change implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {
		if (!cs.hasPermission(this.permission()) && !cs.isOp()) {
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,
					"%permission-" + this.permission());
			return true;
		}

		if (args.length == 0 || args.length > 1) {
			MessageManager.getInstance().sendFMessage("errors.command", cs,
					"%command-" + "/lottery change");
			MessageManager.getInstance().sendMessage(
					"Type /lottery help for command information", cs);
			return true;
		}

		if (LotteryHandler.getLStatus() != LStatus.Open) {
			MessageManager.getInstance().sendFMessage("errors.inactiv", cs);
			return true;
		}

		// The argument is parsed as a double, so values such as 12.5 or -50 reach addJackpot
		// exactly as given.
		double amount = Double.parseDouble(args[0]);
		LotteryHandler.addJackpot(amount);
		MessageManager.getInstance().sendFMessage("commands.change", cs,
				"%money-" + amount);
		return true;
	}

	public String help(CommandSender cs) {
		return "&6/lottery change <n>: &7Changes the Jackpot by the given amount.";
	}

	public String permission() {
		return "FamoustLottery.change";
	}

}
