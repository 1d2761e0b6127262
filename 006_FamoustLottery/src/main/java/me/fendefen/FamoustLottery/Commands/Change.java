/*
 * Adds the amount given as the single argument to the jackpot while the lottery is open. The
 * sender needs the permission or operator status. Any argument count other than one gets a usage
 * error and a hint to use /lottery help, and a closed lottery gets errors.inactiv.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.command.CommandSender;

public class Change implements SubCommand
	{

		@Override
		public boolean onCommand(CommandSender cs, String[] args) {
				if (!cs.hasPermission(permission()) && !cs.isOp()){
					MessageManager.getInstance().sendFMessage("errors.nopermission", cs, "%permission-"+permission());
					return true;
				}
				if(args.length!=0)
				{
					// Together with the outer check, this branch runs only for exactly one
					// argument.
					if(args.length<=1){
						if (LotteryHandler.getLStatus() == (LotteryHandler.LStatus.Open) )
						{ 
							// Double.parseDouble accepts a sign and decimals, so "-50" passes a
							// negative amount to addJackpot; non-numeric text throws
							// NumberFormatException.
							double amount = Double.parseDouble(args[0]);
							LotteryHandler.addJackpot(amount);
							MessageManager.getInstance().sendFMessage("commands.change", cs,"%money-"+amount);
							return true;
						}
						else{
							MessageManager.getInstance().sendFMessage("errors.inactiv", cs);
							return true;
						}
					}
					else
					{
						MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery change");
						MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
						return true;
					}
				}
				else
				{
					MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery change");
					MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
					return true;
				}
			
		}

		@Override
		public String help(CommandSender cs) {
			return "&6/lottery change <n>: &7Changes the Jackpot by the given amount.";
		}

		@Override
		public String permission() {
			return "FamoustLottery.change";
		}
	}
