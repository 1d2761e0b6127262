/*
 * Handles buying lottery tickets for the sending player, at the configured price per ticket, and
 * records them against the player's UUID. Each call reads the price, the item id and both ticket
 * limits once. It then rejects non-players and any lottery that is not Open, and branches on the
 * argument count. No argument buys one ticket, one argument buys that many, and two arguments pass
 * the whole call to BuyOther. A successful purchase checks the balance, adds the tickets,
 * withdraws the cost, confirms to the buyer and may broadcast the purchase.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Implements SubCommand through onCommand, help and permission, and every path through onCommand
 * returns true, including refusals.
 */
public class Buy implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {
		double price = SettingsManager.getInstance().getConfig()
				.getDouble("price");
		// A value of -1 in either limit disables that limit. ticketscan caps the tickets one
		// player may hold, and ticketsavaileable caps the lottery-wide total, which ticketsbought
		// tracks.
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		// itemid is passed with the cost to every balance check and every withdrawal.
		int itemid = SettingsManager.getInstance().getConfig().getInt("itemid");

		// This is checked before the status check because every later step needs a Player for its
		// UUID, its permission and its balance.
		if (!(cs instanceof Player)) {
			MessageManager.getInstance().sendFMessage("errors.noplayer", cs);
			return true;
		}

		Player p = (Player) cs;

		if (LotteryHandler.getLStatus() != LStatus.Open) {
			MessageManager.getInstance().sendFMessage("errors.inactiv", p);
			return true;
		}

		// Permission is checked only inside the zero- and one-argument branches; the two-argument
		// path relies on BuyOther's check of its own node.
		if (args.length == 0) {

			// Operators pass even without the permission node.
			if (!(p.hasPermission(this.permission()) || p.isOp())) {
				MessageManager.getInstance().sendFMessage("errors.nopermission",
						p, "%permission-" + this.permission());
				return true;
			}

			int tickets = 1;
			int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
			// For a single ticket the cost equals the price, so a price of 2.5 gives costs 2.5.
			double costs = tickets * price;
			// If Tickets available is -1
			if (ticketsavaileable == -1) {
				// If Tickets per Player is -1 too
				if (ticketscan == -1) {
					OfflinePlayer ofp = p;
					if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
						// The balance was confirmed just above, so the tickets are recorded first
						// and then the same cost is withdrawn.
						LotteryHandler.addTickets(p.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(ofp, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buy",
								p,
								"%amount-"
										+ String.valueOf(tickets)
												.toString());
						// Broadcasting is a setting read from LotteryHandler; the buyer gets the
						// confirmation either way.
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buy",
									this.permission(),
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets));
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				}
				// If Tickets per Player isnt -1
				else {
					// Only the per-player cap applies here. For ticketscan 5 and alreadybuyed 5, 5
					// + 1 = 6 > 5, so the purchase is refused before any balance check.
					if ((alreadybuyed + tickets) > ticketscan) {
						MessageManager.getInstance().sendFMessage(
								"errors.maxtickets", p);
						return true;
					} else {
						OfflinePlayer ofp = p;
						if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
							LotteryHandler.addTickets(p.getUniqueId(), tickets,
									costs);
							EconomyHandler.withdrawPlayer(ofp, costs, itemid);
							MessageManager.getInstance().sendFMessage(
									"commands.buy", p,
									"%amount-" + String.valueOf(tickets));
							if (LotteryHandler.broadcastBuy()) {
								MessageManager.getInstance().broadcastFMessage(
										"announcments.buy",
										this.permission(),
										"%player-" + ofp.getName().toString(),
										"%amount-" + String.valueOf(tickets));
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
					OfflinePlayer ofp = p;
					if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
						LotteryHandler.addTickets(p.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(ofp, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buy", p,
								"%amount-" + String.valueOf(tickets));
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buy",
									this.permission(),
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets));
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				} else {
					// Both caps must hold. For ticketscan 3, alreadybuyed 2, ticketsbought 99,
					// ticketsavaileable 100 and one ticket: 3 <= 3 and 100 <= 100, so the purchase
					// goes ahead.
					if (((alreadybuyed + tickets) <= ticketscan)
							&& (ticketsbought + tickets <= ticketsavaileable)) {
						OfflinePlayer ofp = p;
						if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
							LotteryHandler.addTickets(p.getUniqueId(), tickets,
									costs);
							EconomyHandler.withdrawPlayer(ofp, costs, itemid);
							MessageManager.getInstance().sendFMessage(
									"commands.buy", p,
									"%amount-" + String.valueOf(tickets));
							if (LotteryHandler.broadcastBuy()) {
								MessageManager.getInstance().broadcastFMessage(
										"announcments.buy",
										this.permission(),
										"%player-" + ofp.getName().toString(),
										"%amount-" + String.valueOf(tickets));
							}
							return true;
						} else {
							MessageManager.getInstance().sendFMessage(
									"errors.nomoney", p);
							return true;
						}
					} else {
						// This is reached when either cap fails; if both fail, the lottery-wide
						// message is the one sent.
						if (ticketsbought + tickets > ticketsavaileable) {
							MessageManager.getInstance().sendFMessage(
									"errors.maxticketsinlottery", cs);
							return true;
						} else {
							MessageManager.getInstance().sendFMessage(
									"errors.maxtickets", p);
							return true;
						}
					}
				}
			}
		}

		else if (args.length == 1) {
			if (!(p.hasPermission(this.permission()) || p.isOp())) {
				MessageManager.getInstance().sendFMessage("errors.nopermission",
						p, "%permission-" + this.permission());
				return true;
			}

			// The first argument is the number of tickets to buy.
			int tickets = Integer.parseInt(args[0]);
			// a non-positive count would turn the withdrawal into a payout
			if (tickets <= 0) {
				MessageManager.getInstance().sendFMessage("errors.command", cs,
						"%command-" + "/lottery buy");
				MessageManager.getInstance().sendMessage(
						"Type /lottery help for command information", cs);
				return true;
			}
			int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
			// The cost scales with the count: 4 tickets at a price of 2.5 cost 10.0.
			double costs = tickets * price;
			// If Tickets available is -1
			if (ticketsavaileable == -1) {
				// If Tickets per Player is -1 too
				if (ticketscan == -1) {
					OfflinePlayer ofp = p;
					if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
						LotteryHandler.addTickets(p.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(ofp, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buy",
								p,
								"%amount-"
										+ String.valueOf(tickets)
												.toString());
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buy",
									this.permission(),
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets));
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				}
				// If Tickets per Player isnt -1
				else {
					// This is the same per-player test with the requested count. For alreadybuyed
					// 3, tickets 4 and ticketscan 5, 7 > 5, so it is refused.
					if ((alreadybuyed + tickets) > ticketscan) {
						MessageManager.getInstance().sendFMessage(
								"errors.maxtickets", p);
						return true;
					} else {
						OfflinePlayer ofp = p;
						if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
							LotteryHandler.addTickets(p.getUniqueId(), tickets,
									costs);
							EconomyHandler.withdrawPlayer(ofp, costs, itemid);
							MessageManager.getInstance().sendFMessage(
									"commands.buy", p,
									"%amount-" + String.valueOf(tickets));
							if (LotteryHandler.broadcastBuy()) {
								MessageManager.getInstance().broadcastFMessage(
										"announcments.buy",
										this.permission(),
										"%player-" + ofp.getName().toString(),
										"%amount-" + String.valueOf(tickets));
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
						&& (ticketsbought + tickets <= ticketsavaileable)) {
					OfflinePlayer ofp = p;
					if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
						LotteryHandler.addTickets(p.getUniqueId(), tickets,
								costs);
						EconomyHandler.withdrawPlayer(ofp, costs, itemid);
						MessageManager.getInstance().sendFMessage(
								"commands.buy", p,
								"%amount-" + String.valueOf(tickets));
						if (LotteryHandler.broadcastBuy()) {
							MessageManager.getInstance().broadcastFMessage(
									"announcments.buy",
									this.permission(),
									"%player-" + ofp.getName().toString(),
									"%amount-" + String.valueOf(tickets));
						}
						return true;
					} else {
						MessageManager.getInstance().sendFMessage(
								"errors.nomoney", p);
						return true;
					}
				} else {
					if (((alreadybuyed + tickets) <= ticketscan)
							&& (ticketsbought + tickets <= ticketsavaileable)) {
						OfflinePlayer ofp = p;
						if (EconomyHandler.hasBalance(ofp, costs, itemid)) {
							LotteryHandler.addTickets(p.getUniqueId(), tickets,
									costs);
							EconomyHandler.withdrawPlayer(ofp, costs, itemid);
							MessageManager.getInstance().sendFMessage(
									"commands.buy", p,
									"%amount-" + String.valueOf(tickets));
							if (LotteryHandler.broadcastBuy()) {
								MessageManager.getInstance().broadcastFMessage(
										"announcments.buy",
										this.permission(),
										"%player-" + ofp.getName().toString(),
										"%amount-" + String.valueOf(tickets));
							}
							return true;
						} else {
							MessageManager.getInstance().sendFMessage(
									"errors.nomoney", p);
							return true;
						}
					} else {
						// As with a single ticket, the lottery-wide message wins when both caps
						// are exceeded.
						if (ticketsbought + tickets > ticketsavaileable) {
							MessageManager.getInstance().sendFMessage(
									"errors.maxticketsinlottery", cs);
							return true;
						} else {
							MessageManager.getInstance().sendFMessage(
									"errors.maxtickets", p);
							return true;
						}
					}
				}
			}
		} else if (args.length == 2) {
			// BuyOther reads the two arguments as count and target name; its return value is
			// ignored and true is returned.
			BuyOther buyother = new BuyOther();
			buyother.onCommand(cs, args);
			return true;
		} else {
			// Three or more arguments get the usage error and a help hint.
			MessageManager.getInstance().sendFMessage("errors.command", cs,
					"%command-" + "/lottery buy");
			MessageManager.getInstance().sendMessage(
					"Type /lottery help for command information", cs);
			return true;
		}
	}

	/**
	 * The same help text as BuyOther's, covering purchases for oneself and for another player.
	 */
	public String help(CommandSender cs) {
		return "&6/lottery buy <n> <player>: &7Buy one or the number of tickets you wish to buy for you or another player.";
	}

	/**
	 * This node is checked for self-purchases and sent along with the buy announcements.
	 */
	public String permission() {
		return "FamoustLottery.buy";
	}
}
