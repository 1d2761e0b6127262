/*
 * Buys tickets for another online player at the sender's expense. The sender pays tickets × price,
 * and the tickets are credited to the target's UUID. Buy routes two-argument calls here after its
 * Open-status check, so this method does not test the status itself. The same two limits apply,
 * with -1 meaning no limit, but the per-player cap is tested against the target's existing
 * tickets. On success the payer and the target each get a message, and an announcement may follow.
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

public class BuyOther implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {
		double price = SettingsManager.getInstance().getConfig()
				.getDouble("price");
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		int itemid = SettingsManager.getInstance().getConfig().getInt("itemid");
		// This uses the separate buy.other node, so a sender holding only the buy node is refused
		// here.
		if (!(cs.hasPermission(this.permission()) || cs.isOp())) {
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,
					"%permission-" + this.permission());
			return true;
		}

		// From here on the sender is the payer and the recipient of confirmations and errors.
		Player p = (Player) cs;
		int tickets = Integer.parseInt(args[0]);
		// a non-positive count would turn the withdrawal into a payout
		if (tickets <= 0) {
			MessageManager.getInstance().sendFMessage("errors.command", cs,
					"%command-" + "/lottery buy");
			MessageManager.getInstance().sendMessage(
					"Type /lottery help for command information", cs);
			return true;
		}
		// For example, 3 tickets at a price of 2.0 cost 6.0, charged to the sender.
		double costs = tickets * price;

		// Bukkit.getPlayer looks up online players only, so the name of an offline player leads to
		// notonline.
		Player target = Bukkit.getPlayer(args[1]);

		if (target == null) {
			MessageManager.getInstance().sendFMessage("errors.notonline", cs);
			return true;
		}

		// ofp is the sender and supplies the buyer's name in announcements.
		OfflinePlayer ofp = p;
		// If Tickets available is -1
		if (ticketsavaileable == -1) {
			// If Tickets per Player is -1 too
			if (ticketscan == -1) {
				// The balance check and the withdrawal both use the payer p; only addTickets uses
				// the target's UUID.
				if (EconomyHandler.hasBalance(p, costs, itemid)) {
					LotteryHandler.addTickets(target.getUniqueId(), tickets,
							costs);
					EconomyHandler.withdrawPlayer(p, costs, itemid);
					MessageManager.getInstance().sendFMessage(
							"commands.buyother", p,
							"%target-" + target.getName().toString(),
							"%amount-" + String.valueOf(tickets));
					// The target is told who bought the tickets and how many.
					MessageManager.getInstance().sendFMessage(
							"commands.gotticket", target,
							"%player-" + p.getName().toString(),
							"%amount-" + String.valueOf(tickets));
					if (LotteryHandler.broadcastBuy()) {
						// The node is written out rather than taken from permission(), so the
						// plain buy node is passed, not buy.other.
						MessageManager.getInstance().broadcastFMessage(
								"announcments.buyother",
								"FamoustLottery.buy",
								"%player-" + ofp.getName().toString(),
								"%amount-" + String.valueOf(tickets),
								"%target-" + target.getName().toString());
					}
					return true;
				} else {
					MessageManager.getInstance().sendFMessage("errors.nomoney",
							p);
					return true;
				}
			}// If Tickets per Player isnt -1
			else {
				// The per-player cap counts the target's tickets. If the target holds 4 and buys 2
				// with ticketscan 5, 6 > 5, so the purchase is refused with a message naming the
				// target.
				int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
				if ((alreadybuyed + tickets) > ticketscan) {
					MessageManager.getInstance().sendFMessage(
							"errors.maxticketsplayer",
							p,
							"%player-" + target.getName().toString());
					return true;
				} else {
					if (EconomyHandler.hasBalance(p, costs, itemid)) {
						LotteryHandler.addTickets(target.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(p, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buyother", p,
								"%target-" + target.getName().toString(),
								"%amount-" + String.valueOf(tickets));
						MessageManager.getInstance().sendFMessage(
								"commands.gotticket", target,
								"%player-" + p.getName().toString(),
								"%amount-" + String.valueOf(tickets));
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buyother",
									"FamoustLottery.buy",
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets),
									"%target-" + target.getName().toString());
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				}
			}
		} else {
			// If Tickets per Player is -1
			if ((ticketscan == -1)
					&& (ticketsbought + tickets) <= ticketsavaileable) {
				if (EconomyHandler.hasBalance(p, costs, itemid)) {
					LotteryHandler.addTickets(target.getUniqueId(), tickets,
							costs);
					EconomyHandler.withdrawPlayer(p, costs, itemid);
					MessageManager.getInstance().sendFMessage(
							"commands.buyother", p,
							"%target-" + target.getName().toString(),
							"%amount-" + String.valueOf(tickets));
					MessageManager.getInstance().sendFMessage(
							"commands.gotticket", target,
							"%player-" + p.getName().toString(),
							"%amount-" + String.valueOf(tickets));
					if (LotteryHandler.broadcastBuy()) {
						MessageManager.getInstance().broadcastFMessage(
								"announcments.buyother",
								"FamoustLottery.buy",
								"%player-" + ofp.getName().toString(),
								"%amount-" + String.valueOf(tickets),
								"%target-" + target.getName().toString());
					}
					return true;
				} else {
					MessageManager.getInstance().sendFMessage("errors.nomoney",
							p);
					return true;
				}
			} else {
				// Both caps must hold. When both fail, the lottery-wide message below is sent to
				// cs without naming the target.
				int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId());
				if (((alreadybuyed + tickets) <= ticketscan)
						&& (ticketsbought + tickets <= ticketsavaileable)) {
					if (EconomyHandler.hasBalance(p, costs, itemid)) {
						LotteryHandler.addTickets(target.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(p, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buyother", p,
								"%target-" + target.getName().toString(),
								"%amount-" + String.valueOf(tickets));
						MessageManager.getInstance().sendFMessage(
								"commands.gotticket", target,
								"%player-" + p.getName().toString(),
								"%amount-" + String.valueOf(tickets));
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buyother",
									"FamoustLottery.buy",
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets),
									"%target-" + target.getName().toString());
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				} else {
					if (ticketsbought + tickets > ticketsavaileable) {
						MessageManager.getInstance()
								.sendFMessage("errors.maxticketsinlottery", cs);
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.maxticketsplayer",
								p,
								"%player-" + target.getName().toString());
						return true;
					}
				}
			}
		}
	}

	/**
	 * Identical to Buy's help text.
	 */
	public String help(CommandSender cs) {
		return "&6/lottery buy <n> <player>: &7Buy one or the number of tickets you wish to buy for you or another player.";
	}

	/**
	 * This node differs from Buy's, so buying for others can be granted separately.
	 */
	public String permission() {
		return "FamoustLottery.buy.other";
	}

}
