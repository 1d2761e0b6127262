/*
 * Lets players use lottery signs by right-clicking them. A buy sign sells the ticket amount
 * written on it for the price written on it, and a winners sign lists recent winners. Sign types
 * are told apart by comparing the first line with header templates from SignFiles. The amount and
 * price are read back by stripping template text from the second and third lines. A purchase
 * passes LotteryHandler's status, a per-player cap, a lottery-wide cap and EconomyHandler's
 * balance check before the tickets are recorded and the money taken.
 */
package me.fendefen.FamoustLottery.Listeners;

import java.util.UUID;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {

	/**
	 * Static, so the plugin passed to the most recently constructed listener is the one every
	 * instance uses.
	 */
	private static FamoustLottery plugin;

	public PlayerInteractListener(FamoustLottery Plugin) {
		plugin = Plugin;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Limits are read once per interaction; -1 for the per-player cap (ticketscan) or the
		// lottery-wide cap (ticketsavaileable) skips that check below.
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		Player p = e.getPlayer();
		Block b = e.getClickedBlock();
		// The action test runs first, so getState is only reached when a block was actually
		// clicked.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && b.getState() instanceof Sign) {
			Sign s = (Sign) b.getState();
			if (s.getLine(0).equalsIgnoreCase(SignFiles.getTemplateString(SignFiles.TLine.B_HE))) {
				if (LotteryHandler.getLStatus() == LStatus.Open) {
					if (p.hasPermission("FamoustLottery.sign.buy.use")) {
						// Removing the template text must leave a bare number, or
						// parseInt/parseDouble throws NumberFormatException and nothing is bought.
						// The price is withdrawn once for the whole amount.
						int tickets = Integer.parseInt(s.getLine(1).replace(SignFiles.getSpecialTemplateString(SignFiles.TLine.B_AC, 0, 0), ""));
						double price = Double.parseDouble(s.getLine(2).replace(SignFiles.getSpecialTemplateString(SignFiles.TLine.B_PC, 0, 0), ""));
						if (EconomyHandler.hasBalance(p, price, plugin.getItemID())) {
							if (LotteryHandler.getLStatus() == LStatus.Open) {
								int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
								// Four limit cases follow: no caps, only a per-player cap, only a
								// lottery-wide cap, or both.
								if (ticketsavaileable == -1) {
									if (ticketscan == -1) {
										if (EconomyHandler.hasBalance(p, price, plugin.getItemID())) {
											// Records the tickets, then withdraws the sign price,
											// confirms to the buyer and broadcasts only when
											// broadcastBuy is enabled.
											LotteryHandler.addTickets(p.getUniqueId(), tickets, price);
											EconomyHandler.withdrawPlayer(p, price, plugin.getItemID());
											MessageManager.getInstance().sendFMessage("commands.buy", p, "%amount-" + tickets);
											if (LotteryHandler.broadcastBuy()) {
												MessageManager.getInstance().broadcastFMessage("announcments.buy", "FamoustLottery.buy", "%player-" + p.getName().toString(), "%amount-" + tickets);
											}
										} else {
											MessageManager.getInstance().sendFMessage("errors.nomoney", p);
										}
									} else {
										// Example: cap 5, already 3, sign of 3 gives 6 > 5, so
										// errors.maxtickets is sent and nothing is charged.
										if (alreadybuyed + tickets > ticketscan) {
											MessageManager.getInstance().sendFMessage("errors.maxtickets", p);
										} else {
											if (EconomyHandler.hasBalance(p, price, plugin.getItemID())) {
												LotteryHandler.addTickets(p.getUniqueId(), tickets, price);
												EconomyHandler.withdrawPlayer(p, price, plugin.getItemID());
												MessageManager.getInstance().sendFMessage("commands.buy", p, "%amount-" + tickets);
												if (LotteryHandler.broadcastBuy()) {
													MessageManager.getInstance().broadcastFMessage("announcments.buy", "FamoustLottery.buy", "%player-" + p.getName().toString(), "%amount-" + tickets);
												}
											} else {
												MessageManager.getInstance().sendFMessage("errors.nomoney", p);
											}
										}
									}
								} else if (ticketscan == -1) {
									// Adds this batch to the bought count and compares with the
									// lottery-wide cap, e.g. 98 bought, cap 100, sign of 5 gives
									// 103 and is refused.
									if (ticketsbought + tickets > ticketsavaileable) {
										MessageManager.getInstance().sendFMessage("errors.maxticketsinlottery", p);
									} else {
										if (EconomyHandler.hasBalance(p, price, plugin.getItemID())) {
											LotteryHandler.addTickets(p.getUniqueId(), tickets, price);
											EconomyHandler.withdrawPlayer(p, price, plugin.getItemID());
											MessageManager.getInstance().sendFMessage("commands.buy", p, "%amount-" + tickets);
											if (LotteryHandler.broadcastBuy()) {
												MessageManager.getInstance().broadcastFMessage("announcments.buy", "FamoustLottery.buy", "%player-" + p.getName().toString(), "%amount-" + tickets);
											}
										} else {
											MessageManager.getInstance().sendFMessage("errors.nomoney", p);
										}
									}

								} else if (alreadybuyed + tickets > ticketscan || ticketsbought + tickets > ticketsavaileable) {
									if (ticketsbought + tickets > ticketsavaileable) {
										MessageManager.getInstance().sendFMessage("errors.maxticketsinlottery", p);
									} else {
										MessageManager.getInstance().sendFMessage("errors.maxtickets", p);
									}
								} else {
									if (EconomyHandler.hasBalance(p, price, plugin.getItemID())) {
										LotteryHandler.addTickets(p.getUniqueId(), tickets, price);
										EconomyHandler.withdrawPlayer(p, price, plugin.getItemID());
										MessageManager.getInstance().sendFMessage("commands.buy", p, "%amount-" + tickets);
										if (LotteryHandler.broadcastBuy()) {
											MessageManager.getInstance().broadcastFMessage("announcments.buy", "FamoustLottery.buy", "%player-" + p.getName().toString(), "%amount-" + tickets);
										}
									} else {
										MessageManager.getInstance().sendFMessage("errors.nomoney", p);
									}

								}
							} else {
								MessageManager.getInstance().sendFMessage("errors.inactiv", p);
							}
							// Ends handling after any buy attempt that passed the first balance
							// check, so the winners-sign check below is not run.
							return;
						} else {
							MessageManager.getInstance().sendFMessage("errors.nomoney", p);
						}
					} else {
						MessageManager.getInstance().sendFMessage("errors.nosignpermission", p);
					}
				} else {
					MessageManager.getInstance().sendFMessage("errors.inactiv", p);
				}
			}
			if (s.getLine(0).equalsIgnoreCase(SignFiles.getTemplateString(SignFiles.TLine.WL_HE))) {
				// Winners signs need only this permission, not an open lottery.
				if (p.hasPermission("FamoustLottery.sign.last")) {
					String first = LotteryHandler.getLastWinner(0);
					if (first == null) {
						MessageManager.getInstance().sendFMessage("errors.lastwinners", p);
					} else {
						MessageManager.getInstance().sendHFMessage("commands.last", p);
						// Lists at most ten entries, stopping at the first index with no stored
						// winner; each stored value is parsed as a UUID and shown by its offline
						// player name.
						for (int i = 0; i < 10; i++) {
							String winnerUuid = LotteryHandler.getLastWinner(i);
							if (winnerUuid == null) {
								break;
							} else {
								UUID id = UUID.fromString(winnerUuid);
								OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
								String name = ofp.getName();
								MessageManager.getInstance().sendHMessage("&6" + name, p);
							}
						}
					}
				} else {
					MessageManager.getInstance().sendFMessage("errors.nosignpermission", p);
				}
			}
		}
	}
}
