/*
 * Lets the sending player buy lottery tickets for another online player and pay for them. It reads
 * the price and payment item id from the config, and three counts from LotteryHandler. It then
 * takes one of four paths, chosen by whether the per-player limit and the lottery-wide limit are
 * -1; the branches treat -1 as no limit. Each successful path credits the target, charges the
 * buyer, runs the buy commands for the buyer and sends messages. Each failure sends one error, and
 * every path returns true.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BuyOther implements SubCommand
{

	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		double price = SettingsManager.getInstance().getConfig().getDouble("price");
		// ticketscan caps the tickets one player may hold, ticketsavaileable caps the tickets in
		// the whole lottery, and ticketsbought is the number already sold; a cap of -1 turns that
		// check off in the branches below.
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		int itemid = SettingsManager.getInstance().getConfig().getInt("itemid");
		// Operators pass even without the permission node.
		if (!cs.hasPermission(permission()) && !cs.isOp()){
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs, "%permission-"+permission());
			return true;
		}
		Player p = (Player)cs;
		// parseInt throws NumberFormatException on non-numeric text, and counts of zero or less
		// are raised to one, so a request for 0 buys a single ticket.
		int tickets = Integer.parseInt(args[0]);
		if(tickets<1){
			tickets = 1;
		}
		// Example: 3 tickets at a price of 2.5 cost 7.5.
		double costs = tickets * price;
		// Bukkit.getPlayer(String) searches online players only, so a player who is offline gets
		// errors.notonline.
		Player target = Bukkit.getPlayer(args[1]);
		if(target == null)
		{
			MessageManager.getInstance().sendFMessage("errors.notonline", cs);
			return true;
		}
		else{
		// The buyer, not the target, is handed to the buy commands and named as the player in the
		// broadcast.
		OfflinePlayer ofp = p;
		if(ticketsavaileable == -1 )
		{
			if(ticketscan == -1 )
			{
				// Both caps are -1 here, so only the buyer's balance decides.
				if(EconomyHandler.hasBalance(p, costs, itemid))
				{
					// Tickets are stored under the target's UUID, while the cost is taken from the
					// buyer p.
					LotteryHandler.addTickets(target.getUniqueId(), tickets, costs);
					EconomyHandler.withdrawPlayer(p, costs, itemid);
					LotteryHandler.performeCommandsOnBuy(ofp, costs);
					MessageManager.getInstance().sendFMessage("commands.buyother", p, "%target-"+target.getName().toString(), "%amount-"+tickets);
					MessageManager.getInstance().sendFMessage("commands.gotticket", target, "%player-"+p.getName().toString(), "%amount-"+tickets);
					
					if(LotteryHandler.broadcastBuy()){
						MessageManager.getInstance().broadcastFMessage("announcments.buyother","FamoustLottery.buy", "%player-"+ofp.getName().toString(),"%amount-"+tickets, "%target-"+target.getName().toString());
					}
					return true;
				}
				else{
					MessageManager.getInstance().sendFMessage("errors.nomoney", p);
					return true;
				}
			}
			else
			{
				// Only the per-player cap applies here, and the target's existing tickets count
				// toward it.
				int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
				// Widening to long keeps the sum from wrapping. Example: with a cap of 10, a
				// target holding 8 and a request for 3, the sum is 11, so errors.maxticketsplayer
				// is sent.
				if(((long) alreadybuyed + tickets) <= ticketscan)
				{
					if(EconomyHandler.hasBalance(p, costs, itemid))
					{
						LotteryHandler.addTickets(target.getUniqueId(), tickets, costs);
						EconomyHandler.withdrawPlayer(p, costs, itemid);
						LotteryHandler.performeCommandsOnBuy(ofp, costs);
						MessageManager.getInstance().sendFMessage("commands.buyother", p, "%target-"+target.getName().toString(), "%amount-"+tickets);
						MessageManager.getInstance().sendFMessage("commands.gotticket", target, "%player-"+p.getName().toString(), "%amount-"+tickets);
						
						if(LotteryHandler.broadcastBuy()){
							MessageManager.getInstance().broadcastFMessage("announcments.buyother","FamoustLottery.buy", "%player-"+ofp.getName().toString(),"%amount-"+tickets, "%target-"+target.getName().toString());
						}
						return true;
					}
					else{
						MessageManager.getInstance().sendFMessage("errors.nomoney", p);
						return true;
					}
				}
				else
				{
					MessageManager.getInstance().sendFMessage("errors.maxticketsplayer", p, "%player-"+target.getName().toString());
					return true;
				}
			}
		}
		else
		{
			// Only the lottery-wide cap is tested here. If that cap would be exceeded, control
			// falls to the else branch, where the per-player test against -1 fails and the
			// lottery-wide error is sent.
			if(ticketscan == -1 && ((ticketsbought.longValue() + tickets) <= ticketsavaileable))
			{
				if(EconomyHandler.hasBalance(p, costs, itemid))
				{
					LotteryHandler.addTickets(target.getUniqueId(), tickets, costs);
					EconomyHandler.withdrawPlayer(p, costs, itemid);
					LotteryHandler.performeCommandsOnBuy(ofp, costs);
					MessageManager.getInstance().sendFMessage("commands.buyother", p, "%target-"+target.getName().toString(), "%amount-"+tickets);
					MessageManager.getInstance().sendFMessage("commands.gotticket", target, "%player-"+p.getName().toString(), "%amount-"+tickets);
					
					if(LotteryHandler.broadcastBuy()){
						MessageManager.getInstance().broadcastFMessage("announcments.buyother","FamoustLottery.buy", "%player-"+ofp.getName().toString(),"%amount-"+tickets, "%target-"+target.getName().toString());
					}
					return true;
				}
				else{
					MessageManager.getInstance().sendFMessage("errors.nomoney", p);
					return true;
				}
			}
			else
			{
				int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
				// Both caps must hold. Example: with a lottery cap of 100, 98 sold and 5
				// requested, the second test fails.
				if((((long) alreadybuyed + tickets) <= ticketscan) && ((ticketsbought.longValue() + tickets) <= ticketsavaileable))
				{
					if(EconomyHandler.hasBalance(p, costs, itemid))
					{	
						LotteryHandler.addTickets(target.getUniqueId(), tickets, costs);
						EconomyHandler.withdrawPlayer(p, costs, itemid);
						LotteryHandler.performeCommandsOnBuy(ofp, costs);
						MessageManager.getInstance().sendFMessage("commands.buyother", p, "%target-"+target.getName().toString(), "%amount-"+tickets);
						MessageManager.getInstance().sendFMessage("commands.gotticket", target, "%player-"+p.getName().toString(), "%amount-"+tickets);
						
						if(LotteryHandler.broadcastBuy()){
							MessageManager.getInstance().broadcastFMessage("announcments.buyother","FamoustLottery.buy", "%player-"+ofp.getName().toString(),"%amount-"+tickets, "%target-"+target.getName().toString());
						}
					return true;
					}
					else{
						MessageManager.getInstance().sendFMessage("errors.nomoney", p);
						return true;
					}
				}
				else
				{
					// When both caps are broken, the lottery-wide error is chosen; the per-player
					// message appears only when the lottery total would still fit.
					if((ticketsbought.longValue() + tickets) > ticketsavaileable)
					{
						MessageManager.getInstance().sendFMessage("errors.maxticketsinlottery", cs);
						return true;
					}
					else
					{
						MessageManager.getInstance().sendFMessage("errors.maxticketsplayer", p, "%player-"+target.getName().toString());
						return true;
					}
				}
			}
		}
		}
	}

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery buy <n> <player>: &7Buy one or the number of tickets you wish to buy for you or another player.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.buy.other";
	}

}
