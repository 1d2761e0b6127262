/*
 * Handles giving a player free tickets. After a permission check it expects exactly two arguments,
 * a ticket count and an online player's name, and it only acts while the lottery status is Open.
 * The count is checked against two caps read from LotteryHandler: a per-player limit and a limit
 * on tickets in the whole lottery, where -1 turns a cap off. The tickets are then recorded with a
 * value of count times the configured price, and both the sender and the target get a
 * confirmation.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Give implements SubCommand{

	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		// Per-player cap: the most tickets one player may hold, compared against the target's
		// current count plus n.
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		// Cap on tickets across the whole lottery, compared against ticketsbought plus n.
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		if(!cs.hasPermission(permission())&&!cs.isOp()){
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,"%permission-"+permission());
			return true;
		}
		// Accepts exactly two arguments; any other count falls through to the usage error at the
		// end.
		if(args.length>=2&&args.length<=2){
			if(LotteryHandler.getLStatus()==LotteryHandler.LStatus.Open){
				// args[0] is the ticket count; zero or negative counts are rejected just below
				// with the usage error.
				int n = Integer.parseInt(args[0]);
				if(n<=0){
					MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery give");
					MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
					return true;
				}
				// Price per ticket from the config. The amount passed to addTickets is n times
				// this, so 3 tickets at 2.5 records 7.5.
				Double priceforticket = SettingsManager.getInstance().getConfig().getDouble("price");
				Player target = Bukkit.getPlayer(args[1]);
				if(target==null){
					MessageManager.getInstance().sendFMessage("errors.notonline", cs);
					return true;
				}
				// -1 means no limit
				if(ticketsavaileable==-1){
					if(ticketscan==-1){
					LotteryHandler.addTickets(target.getUniqueId(), n, n*priceforticket);
					MessageManager.getInstance().sendFMessage("commands.give", cs, "%target-"+target.getName().toString(),"%amount-"+n);
					MessageManager.getInstance().sendFMessage("info.gotticket", target, "%amount-"+n);
					return true;
					}
					// Only the per-player cap applies here. With a cap of 5 and a target holding
					// 3, giving 3 makes 6 > 5 and is refused.
					int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
					if(alreadybuyed+n>ticketscan){
						MessageManager.getInstance().sendFMessage("errors.maxticketsplayer", cs, "%player-"+target.getName().toString());
						return true;
					}
					LotteryHandler.addTickets(target.getUniqueId(), n, n*priceforticket);
					MessageManager.getInstance().sendFMessage("commands.give", cs, "%target-"+target.getName().toString(),"%amount-"+n);
					MessageManager.getInstance().sendFMessage("info.gotticket", target, "%amount-"+n);
					return true;
				}
				if(ticketscan==-1){
					if((ticketsbought+n)>ticketsavaileable){
					MessageManager.getInstance().sendFMessage("errors.maxticketsinlottery", cs);
					return true;
					}
					LotteryHandler.addTickets(target.getUniqueId(), n, n*priceforticket);
					MessageManager.getInstance().sendFMessage("commands.give", cs, "%target-"+target.getName().toString(),"%amount-"+n);
					MessageManager.getInstance().sendFMessage("info.gotticket", target, "%amount-"+n);
					return true;
	
				}
				int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
				// Both caps are active here. When both would be exceeded, the lottery-wide error
				// wins because the else branch checks it first.
				if((alreadybuyed+n)<=ticketscan&&(ticketsbought+n)<=ticketsavaileable){
					LotteryHandler.addTickets(target.getUniqueId(), n, n*priceforticket);
					MessageManager.getInstance().sendFMessage("commands.give", cs, "%target-"+target.getName().toString(),"%amount-"+n);
					MessageManager.getInstance().sendFMessage("info.gotticket", target, "%amount-"+n);
					return true;
				}else if((ticketsbought+n)>ticketsavaileable){
					MessageManager.getInstance().sendFMessage("errors.maxticketsinlottery", cs);
					return true;
				}
				// Reached only when the lottery-wide cap still has room, so the per-player cap is
				// the one exceeded.
				MessageManager.getInstance().sendFMessage("errors.maxticketsplayer", cs, "%player-"+target.getName().toString());
				return true;
			}
			MessageManager.getInstance().sendFMessage("errors.inactiv", cs);
			return true;
		}
		MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery give");
		MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
		return true;
	}

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery give <n> <player>: &7Give's a player free ticket's.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.give";
	}

}
