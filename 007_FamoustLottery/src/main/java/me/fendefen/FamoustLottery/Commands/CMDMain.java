/*
 * Runs the /lottery command and its subcommands by checking arguments, sender type, permission and
 * lottery status, then calling LotteryHandler, EconomyHandler, the two counters, SignHandler and
 * the plugin's timers. Player-facing text comes from LanguageFiles, apart from the help, about and
 * winners pages. The three buy forms and give share one decision over two limits, where -1 means
 * no limit: the per-player ticket cap and the total tickets allowed in a round. Close, open and
 * draw move the lottery status between Open, Inaktiv and Closed and restart the scheduled tasks to
 * match.
 */
package me.fendefen.FamoustLottery.Commands;

import java.io.File;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles.Status;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.Handlers.SignHandler;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CMDMain implements CommandExecutor {

	/**
	 * Static, so every CMDMain instance shares it; the constructor must run before onCommand,
	 * because every price, item ID and timer call goes through it.
	 */
	private static FLMain plugin;

	public CMDMain(FLMain plugin) {
		CMDMain.plugin = plugin;
	}

	/**
	 * The per-player cap and the round total are read once, when the class is initialized, and
	 * onCommand never reloads them; ticketsbought, by contrast, is refreshed at the start of every
	 * command.
	 */
	private static Integer ticketscan = LotteryHandler.getMaxTickets();
	private static Integer ticketsbought = LotteryHandler.getBoughtTickets();
	private static Integer ticketsavaileable = LotteryHandler
			.getmaxTicketsinLottery();
	/**
	 * Loaded from disk once at class initialization, separately from plugin.getConfig(), and used
	 * only by the draw subcommand for the extrainJackpot settings.
	 */
	static final File configFile = new File("plugins/FamoustLottery", "config.yml");
	static final FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);

	/**
	 * Set to the buying player before each economy call in the buy paths, and passed to the
	 * broadcast messages as the buyer.
	 */
	private OfflinePlayer ofp;

	/**
	 * Always returns true, including for unknown subcommands, which fall through without any
	 * message; Bukkit therefore never prints the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {
		// Handle every cmd.
		if (cmd.getName().equalsIgnoreCase("lottery")) {
			// The number of sold tickets changes with every purchase.
			ticketsbought = LotteryHandler.getBoughtTickets();
			// With no arguments a player with the info permission sees a summary that depends on
			// the lottery status.
			if (args.length == 0) {
				if (cs instanceof Player) {
					Player p = (Player) cs;
					UUID id = p.getUniqueId();
					if (cs.hasPermission("FamoustLottery.info")) {
						// While open, the summary shows the player count, price and own tickets,
						// the jackpot, the time left from LotteryCounter1, and the help line.
						if (LotteryHandler.getLStatus() == LStatus.Open) {
							// Get all informations while the lotie's open
							p.sendMessage(LanguageFiles.getStatus(Status.Activ));
							p.sendMessage(LanguageFiles.getPlayers(LotteryHandler
									.getPlayers()));
							p.sendMessage(LanguageFiles.getTickets(plugin
									.getPriceTicket(), LotteryHandler
									.getTickets(id)));
							p.sendMessage(LanguageFiles.getJackpot(LotteryHandler
									.getJackpot()));
							p.sendMessage(LanguageFiles.getNextDraw(
									Status.Activ, LotteryCounter1
											.getTimetillEnd()));
							p.sendMessage(LanguageFiles.getHelp());
						} else if (LotteryHandler.getLStatus() == LStatus.Inaktiv) {
							// Get all infos while the lotie's closed and waits
							// for the new round.
							p.sendMessage(LanguageFiles.getStatus(Status.Inaktiv));
							// While inactive, no tickets are held, so 0 is shown, and the
							// countdown to the next round comes from LotteryCounter2.
							p.sendMessage(LanguageFiles.getTickets(plugin
									.getPriceTicket(), 0));
							p.sendMessage(LanguageFiles.getNextRound(
									Status.Inaktiv, LotteryCounter2
											.getTimetillNext()));
						} else {
							// Any other status is treated as closed, with no countdown, so 0 is
							// passed as the time.
							p.sendMessage(LanguageFiles.getStatus(Status.Closed));
							p.sendMessage(LanguageFiles.getTickets(plugin
									.getPriceTicket(), 0));
							p.sendMessage(LanguageFiles.getNextRound(
									Status.Closed, 0));
						}
					} else
						p.sendMessage(LanguageFiles.getPermissions());
				} else
					// Only players can see the lottery information.
					cs.sendMessage(LanguageFiles.getPlayer());
			} else if (args[0].equalsIgnoreCase("buy")) {
				/* Here starts the "Buy" SubCMD. */
				if (cs instanceof Player) {
					final Player p = (Player) cs;
					// Two arguments mean "buy n": the player pays for and receives n tickets.
					if (args.length == 2)
						if (cs.hasPermission("FamoustLottery.buy")) {
							if (LotteryHandler.getLStatus() == LStatus.Open) {
								// Prices for the purchase the player entered.
								int tickets;
								// Text that is not a number becomes 0, so it is rejected by the
								// same check as zero or negative counts, e.g. "abc" and "-3" both
								// get the arguments message.
								try {
									tickets = Integer.parseInt(args[1]);
								} catch (NumberFormatException ex) {
									tickets = 0;
								}
								if (tickets <= 0) {
									p.sendMessage(LanguageFiles.getArgs());
									return true;
								}
								int alreadybuyed = LotteryHandler.getTickets(p
										.getUniqueId());
								// Example: 4 tickets at a price of 2.5 cost 10.0; the whole amount
								// is checked and withdrawn at once.
								double costs = tickets
										* plugin.getPriceTicket();
								// Decision over the two limits: if both are -1 the purchase only
								// needs money; if only the round total is unlimited, the player's
								// existing plus new tickets must not exceed ticketscan; if only
								// the cap is unlimited, the sold plus new tickets must not exceed
								// ticketsavaileable; otherwise both must hold.
								if (ticketsavaileable == -1) {
									if (ticketscan == -1) {
										this.ofp = p;
										// Balance is checked for the player's item ID or currency
										// before anything is recorded, so a player who cannot pay
										// gets the no-money message and no tickets.
										if (EconomyHandler.hasBalance(ofp,
												costs, plugin.getItemID())) {
											// Tickets are added before the withdrawal, and the
											// withdrawal uses the same costs that were checked
											// just above.
											LotteryHandler.addTickets(p
													.getUniqueId(), tickets,
													costs);
											EconomyHandler.withdrawPlayer(ofp,
													costs, plugin.getItemID());
											p.sendMessage(LanguageFiles
													.getBuy(tickets));
											if (LotteryHandler.broadcastBuy())
												Bukkit.broadcastMessage(LanguageFiles
														.getABuy(ofp, tickets));
											return true;
										}
										p.sendMessage(LanguageFiles
												.getNoMoney());
										return true;
									} else if (alreadybuyed + tickets > ticketscan) {
										p.sendMessage(LanguageFiles
												.getMaxTickets());
										return true;
									}
									// Reached only with an unlimited round total and a cap that is
									// not exceeded, e.g. cap 5, 2 held, buying 3 gives 5 and is
									// allowed.
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (ticketscan == -1
										&& ticketsbought + tickets <= ticketsavaileable) {
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (alreadybuyed + tickets <= ticketscan
										&& ticketsbought
												+ tickets <= ticketsavaileable) {
									// Both limits apply here, e.g. cap 5, total 100, 98 sold, 2
									// held, buying 2 gives 4 and 100, so the purchase proceeds.
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (ticketsbought
										+ tickets > ticketsavaileable) {
									// The round-total message takes priority when both limits
									// fail, e.g. 98 sold plus 3 is 101, above 100, even if the
									// player's cap is also exceeded.
									p
											.sendMessage(LanguageFiles
													.getMaxTicketsinLottery());
									return true;
								}
								// Only the per-player cap failed here, e.g. 10 sold plus 3 fits in
								// 100, but 4 held plus 3 is 7, above a cap of 5.
								p.sendMessage(LanguageFiles.getMaxTickets());
								return true;
							}
							p.sendMessage(LanguageFiles.getEInaktiv());
							return true;
						}
						else {
							p.sendMessage(LanguageFiles.getPermissions());
							return true;
						}
					else if (args.length == 1) {
						/*
						 * No amount given: a single ticket is bought.
						 */
						if (cs.hasPermission("FamoustLottery.buy")) {
							// Same in grün, just the only fact is here, that the
							// tickets are pre-seted on 1.
							if (LotteryHandler.getLStatus() == LStatus.Open) {
								// With one argument the same decision runs with the count fixed at
								// 1, so no parsing or positive check is needed.
								int tickets = 1;
								int alreadybuyed = LotteryHandler.getTickets(p
										.getUniqueId());
								double costs = tickets
										* plugin.getPriceTicket();
								if (ticketsavaileable == -1) {
									if (ticketscan == -1) {
										this.ofp = p;
										if (EconomyHandler.hasBalance(ofp,
												costs, plugin.getItemID())) {
											LotteryHandler.addTickets(p
													.getUniqueId(), tickets,
													costs);
											EconomyHandler.withdrawPlayer(ofp,
													costs, plugin.getItemID());
											p.sendMessage(LanguageFiles
													.getBuy(tickets));
											if (LotteryHandler.broadcastBuy())
												Bukkit.broadcastMessage(LanguageFiles
														.getABuy(ofp, tickets));
											return true;
										}
										p.sendMessage(LanguageFiles
												.getNoMoney());
										return true;
									} else if (alreadybuyed + tickets > ticketscan) {
										p.sendMessage(LanguageFiles
												.getMaxTickets());
										return true;
									}
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (ticketscan == -1
										&& ticketsbought + tickets <= ticketsavaileable) {
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (alreadybuyed + tickets <= ticketscan
										&& ticketsbought
												+ tickets <= ticketsavaileable) {
									this.ofp = p;
									if (EconomyHandler.hasBalance(ofp, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(p
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(ofp,
												costs, plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuy(tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuy(ofp, tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else if (ticketsbought
										+ tickets > ticketsavaileable) {
									p
											.sendMessage(LanguageFiles
													.getMaxTicketsinLottery());
									return true;
								}
								p.sendMessage(LanguageFiles.getMaxTickets());
								return true;
							}
							p.sendMessage(LanguageFiles.getEInaktiv());
							return true;
						} else {
							p.sendMessage(LanguageFiles.getPermissions());
							return true;
						}
					} else if (args.length == 3) {
						/*
						 * The permission "FamoustLottery.buy.other"
						 * needs be set if you try to use this part.
						 */
						if (cs.hasPermission("FamoustLottery.buy.other")) {
							// Similar to the ones in grün, just here for the
							// other person.

							if (LotteryHandler.getLStatus() == LStatus.Open) {
								// In "buy n player", args[1] is the count and args[2] the
								// recipient; the sender pays, the recipient gets the tickets.
								int tickets;
								try {
									tickets = Integer.parseInt(args[1]);
								} catch (NumberFormatException ex) {
									tickets = 0;
								}
								if (tickets <= 0) {
									p.sendMessage(LanguageFiles.getArgs());
									return true;
								}
								double costs = tickets
										* plugin.getPriceTicket();
								// Only online players can be found by name here; null means the
								// name did not match anyone online.
								final Player target = Bukkit
										.getPlayer(args[2]);
								if (target == null) {
									// If the other player is currently not
									// online, following
									// will happen.
									p.sendMessage(LanguageFiles.getNotOnline());
									return true;
								}
								// The sender is recorded as the buyer for the broadcast, while the
								// balance check and withdrawal use p directly.
								this.ofp = p;
								if (ticketsavaileable == -1) {
									if (ticketscan == -1) {
										if (EconomyHandler.hasBalance(p, costs,
												plugin.getItemID())) {
											LotteryHandler.addTickets(target
													.getUniqueId(), tickets,
													costs);
											EconomyHandler.withdrawPlayer(p,
													costs, plugin.getItemID());
											p.sendMessage(LanguageFiles
													.getBuyOther(target
															.getName(),
															tickets));
											target.sendMessage(LanguageFiles
													.getGetTicket(p.getName(),
															tickets));
											if (LotteryHandler.broadcastBuy())
												Bukkit.broadcastMessage(LanguageFiles
														.getABuyOther(ofp,
																target,
																tickets));
											return true;
										}
										p.sendMessage(LanguageFiles
												.getNoMoney());
										return true;
									} else {
										// The per-player cap is checked against the recipient's
										// tickets, not the payer's, and the error message names
										// the recipient.
										int alreadybuyed = LotteryHandler
												.getTickets(target
														.getUniqueId());
										if (alreadybuyed + tickets > ticketscan) {
											p
													.sendMessage(LanguageFiles
															.getMaxTicketsPlayer(target
																	.getName()));
											return true;
										}
										if (EconomyHandler.hasBalance(p, costs,
												plugin.getItemID())) {
											LotteryHandler.addTickets(target
													.getUniqueId(), tickets,
													costs);
											EconomyHandler.withdrawPlayer(p,
													costs, plugin.getItemID());
											p.sendMessage(LanguageFiles
													.getBuyOther(target
															.getName(),
															tickets));
											target.sendMessage(LanguageFiles
													.getGetTicket(p.getName(),
															tickets));
											if (LotteryHandler.broadcastBuy())
												Bukkit.broadcastMessage(LanguageFiles
														.getABuyOther(ofp,
																target,
																tickets));
											return true;
										}
										p.sendMessage(LanguageFiles.getNoMoney());
										return true;
									}
								} else if (ticketscan == -1
										&& ticketsbought + tickets <= ticketsavaileable) {
									if (EconomyHandler.hasBalance(p, costs,
											plugin.getItemID())) {
										LotteryHandler.addTickets(target
												.getUniqueId(), tickets, costs);
										EconomyHandler.withdrawPlayer(p, costs,
												plugin.getItemID());
										p.sendMessage(LanguageFiles
												.getBuyOther(
														target.getName(),
														tickets));
										target.sendMessage(LanguageFiles
												.getGetTicket(p.getName(),
														tickets));
										if (LotteryHandler.broadcastBuy())
											Bukkit.broadcastMessage(LanguageFiles
													.getABuyOther(ofp, target,
															tickets));
										return true;
									}
									p.sendMessage(LanguageFiles.getNoMoney());
									return true;
								} else {
									// Both limits apply; if the round total fails, that message is
									// sent, otherwise the recipient's cap was exceeded.
									int alreadybuyed = LotteryHandler
											.getTickets(target.getUniqueId());
									if (alreadybuyed + tickets <= ticketscan
											&& ticketsbought
													+ tickets <= ticketsavaileable) {
										if (EconomyHandler.hasBalance(p, costs,
												plugin.getItemID())) {
											LotteryHandler.addTickets(target
													.getUniqueId(), tickets,
													costs);
											EconomyHandler.withdrawPlayer(p,
													costs, plugin.getItemID());
											p.sendMessage(LanguageFiles
													.getBuyOther(target
															.getName(),
															tickets));
											target.sendMessage(LanguageFiles
													.getGetTicket(p.getName(),
															tickets));
											if (LotteryHandler.broadcastBuy())
												Bukkit.broadcastMessage(LanguageFiles
														.getABuyOther(ofp,
																target,
																tickets));
											return true;
										}
										p.sendMessage(LanguageFiles.getNoMoney());
										return true;
									} else if (ticketsbought
											+ tickets > ticketsavaileable) {
										p
												.sendMessage(LanguageFiles
														.getMaxTicketsinLottery());
										return true;
									}
									p.sendMessage(LanguageFiles
											.getMaxTicketsPlayer(target
													.getName()));
									return true;
								}
							}
							// Reached when the permission is held but the lottery is not open.
							cs.sendMessage(LanguageFiles.getEInaktiv());
							return true;
						}
						cs.sendMessage(LanguageFiles.getPermissions());
						return true;
					}
					/* And there the length is not matching */
					cs.sendMessage(LanguageFiles.getArgs());
					// Any other argument count for buy, such as four or more, gets the arguments
					// message.
					return true;
				}
				/*
				 * Only players can buy tickets.
				 */
				cs.sendMessage(LanguageFiles.getPlayer());
				return true;
			} else if (args[0].equalsIgnoreCase("close")) {
				/* Here starts the "Close" SubCMD. */
				if (cs.hasPermission("FamoustLottery.close")) {
					// Every scheduled task of this plugin is cancelled first, so no counter or
					// timer can fire on the closed lottery.
					Bukkit.getScheduler().cancelTasks(plugin);
					// Only an open round has ticket money to return, so PayBack runs before the
					// status changes and before the ticket data is cleared.
					if (LotteryHandler.getLStatus() == LStatus.Open)
						LotteryHandler.PayBack(true);
					LotteryHandler.setLStatus(LStatus.Closed);
					LotteryHandler.clearAll();
					// Signs are refreshed after the status and data change, so they show the
					// closed state.
					SignHandler.updateSigns();
					cs.sendMessage(LanguageFiles.getCClose());
				} else {
					cs.sendMessage(LanguageFiles.getPermissions());
				}
			}
			/* Sub-CMD next -> Open */
			else if (args[0].equalsIgnoreCase("open")) {
				// Needed to start the new round.
				if (cs.hasPermission("FamoustLottery.open")) {
					// The status is set to Open before the timers are restarted, and all old tasks
					// are cancelled so only the new round's counter and pay timer run.
					LotteryHandler.setLStatus(LStatus.Open);
					Bukkit.getScheduler().cancelTasks(plugin);
					LotteryCounter1.newStart();
					plugin.startPayTimer();
					Bukkit.broadcastMessage(LanguageFiles.getNewRound());
					cs.sendMessage(LanguageFiles.getOpen());
				} else {
					cs.sendMessage(LanguageFiles.getPermissions());
				}
			}
			/* Sub-CMD next -> Draw */
			else if (args[0].equalsIgnoreCase("draw")) {
				// Permission to draw it yourself.
				if (cs.hasPermission("FamoustLottery.draw")) {
					if (LotteryHandler.getLStatus() == LStatus.Open) {
						Bukkit.broadcastMessage(LanguageFiles.getADraw());
						// Only the task stored in FLMain.taskid1 is cancelled, so the round's
						// timer cannot also fire while this draw runs.
						Bukkit.getScheduler().cancelTask(FLMain.taskid1);
						LotteryHandler.setLStatus(LStatus.Inaktiv);
						// The jackpot to carry over when no winner is drawn; with
						// clearextrainJackpot set, the configured extra is removed, e.g. 500 with
						// an extra of 100 carries 400.
						Double jackpotLeft = LotteryHandler.getJackpot();
						if (cfg.getBoolean("clearextrainJackpot")) {
							jackpotLeft -= plugin.getConfig().getDouble("extrainJackpot");
						}
						// The winner is fetched before the conditions are checked, but it is only
						// used when a winner is paid out.
						UUID id = LotteryHandler.getWinnerUUID();
						// A winner is drawn only with at least one player, at least the minimum
						// number of players, and at least the minimum number of sold tickets.
						if (LotteryHandler.getPlayers() != 0
								&& LotteryHandler.getminPlayers() <= LotteryHandler
										.getPlayers()
								&& LotteryHandler.getminTickets() <= LotteryHandler
										.getBoughtTickets()) {
							// For the Jackpot chance:
							Random rand = new SecureRandom();
							// The roll is 0 to 99; the winner is paid only if it is above the
							// jackpot chance, e.g. chance 10 pays on 11 to 99 (89 of 100 rolls)
							// and carries the pot on 0 to 10.
							int jackpotRoll = rand.nextInt(100);
							if (jackpotRoll > plugin.getJackpotChance().intValue()) {
								Bukkit.getPlayer(id);
								OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
								Bukkit
										.broadcastMessage(LanguageFiles
												.getWinner(
														ofp,
														LotteryHandler
																.getTickets(id),
														LotteryHandler
																.getJackpot()));
								// The full jackpot, without removing the extra amount, is paid in
								// the configured currency or item, and the winner is added to the
								// last winners before the data is cleared.
								EconomyHandler.depositPlayer(ofp,
										LotteryHandler.getJackpot(), plugin.getItemID());
								LotteryHandler.addLastWinner(id);
								LotteryHandler.clearAll();
								LotteryCounter2.newStart();
								plugin.startNextTimer();
								cs.sendMessage(LanguageFiles.getCDraw());
							} else {
								// The pot is saved before clearAll and restored right after, so it
								// is carried into the next round in full.
								Double pot = LotteryHandler.getJackpot();
								Bukkit
										.broadcastMessage(LanguageFiles
												.getJackpotintoNextRound(pot));
								LotteryHandler.clearAll();
								LotteryHandler.setJackpot(pot);
								LotteryCounter2.newStart();
								plugin.startNextTimer();
								cs.sendMessage(LanguageFiles.getCDraw());
							}
						} else if (LotteryHandler.getJackpot() != cfg
								.getDouble("extrainJackpot")) {
							/* The jackpot differs from the configured extra */
							// amount, so it is carried into the next round.
							Bukkit.broadcastMessage(LanguageFiles
									.getJackpotintoNextRound(jackpotLeft));
							// No valid draw, but the jackpot differs from the extra amount, so
							// jackpotLeft is restored after clearing and shown as carried over.
							LotteryHandler.clearAll();
							LotteryHandler.setJackpot(jackpotLeft);
							LotteryCounter2.newStart();
							plugin.startNextTimer();
							cs.sendMessage(LanguageFiles.getCDraw());
						} else {
							Bukkit.broadcastMessage(LanguageFiles
									.getNoPlayers());
							// The jackpot equals the configured extra, so it is not restored here
							// and only the no-players message is sent; each draw branch then
							// starts LotteryCounter2 and the next-round timer.
							LotteryHandler.clearAll();
							LotteryCounter2.newStart();
							plugin.startNextTimer();
							cs.sendMessage(LanguageFiles.getCDraw());
						}
					} else {
						cs.sendMessage(LanguageFiles.getEInaktiv());
					}
				} else {
					cs.sendMessage(LanguageFiles.getPermissions());
				}
			}
			/* Sub-CMD next -> Give */
			else if (args[0].equalsIgnoreCase("give")) {
				// Give adds tickets without charging anyone, needs exactly a count and an online
				// player name, and the sender need not be a player.
				if (args.length == 3) {
					/* Needed permission */
					if (cs.hasPermission("FamoustLottery.give")) {
						if (LotteryHandler.getLStatus() == LStatus.Open) {
							int tickets;
							try {
								tickets = Integer.parseInt(args[1]);
							} catch (NumberFormatException ex) {
								tickets = 0;
							}
							if (tickets <= 0) {
								cs.sendMessage(LanguageFiles.getArgs());
								return true;
							}
							// The nominal value, tickets times price, is passed to addTickets as
							// in a purchase, but nothing is withdrawn.
							Double priceforticket = plugin.getPriceTicket();
							Player target = Bukkit.getPlayer(args[2]);
							if (target == null) {
								cs.sendMessage(LanguageFiles.getNotOnline());
								return true;
							}
							// Same limit decision as buying, but the cap-only failure with an
							// unlimited round total names the recipient, while the last case uses
							// the generic max-tickets message.
							if (ticketsavaileable == -1) {
								if (ticketscan == -1) {
									LotteryHandler.addTickets(target
											.getUniqueId(), tickets, tickets
											* priceforticket);
									cs.sendMessage(LanguageFiles.getGive(
											target.getName(), tickets));
									target.sendMessage(LanguageFiles
											.getGiveTicket(tickets));
									return true;
								}
								int alreadybuyed = LotteryHandler
										.getTickets(target.getUniqueId());
								if (alreadybuyed + tickets > ticketscan) {
									cs.sendMessage(LanguageFiles
											.getMaxTicketsPlayer(target
													.getName()));
									return true;
								}
								LotteryHandler.addTickets(
										target.getUniqueId(), tickets, tickets
												* priceforticket);
								cs.sendMessage(LanguageFiles.getGive(target
										.getName(), tickets));
								target.sendMessage(LanguageFiles
										.getGiveTicket(tickets));
								return true;
							} else {
								if (ticketscan == -1
										&& ticketsbought + tickets <= ticketsavaileable) {
									LotteryHandler.addTickets(target
											.getUniqueId(), tickets, tickets
											* priceforticket);
									cs.sendMessage(LanguageFiles.getGive(
											target.getName(), tickets));
									target.sendMessage(LanguageFiles
											.getGiveTicket(tickets));
									return true;
								}
								int alreadybuyed = LotteryHandler
										.getTickets(target.getUniqueId());
								if (alreadybuyed + tickets <= ticketscan
										&& ticketsbought + tickets <= ticketsavaileable) {
									LotteryHandler.addTickets(target
											.getUniqueId(), tickets, tickets
											* priceforticket);
									cs.sendMessage(LanguageFiles.getGive(
											target.getName(), tickets));
									target.sendMessage(LanguageFiles
											.getGiveTicket(tickets));
									return true;
								} else if (ticketsbought + tickets > ticketsavaileable) {
									cs.sendMessage(LanguageFiles
											.getMaxTicketsinLottery());
									return true;
								} else {
									cs.sendMessage(LanguageFiles
											.getMaxTickets());
									return true;
								}
							}
						} else {
							cs.sendMessage(LanguageFiles.getEInaktiv());
						}
					} else {
						cs.sendMessage(LanguageFiles.getPermissions());
					}
				} else {
					cs.sendMessage(LanguageFiles.getArgs());
				}
			}
			/* Sub-CMD next -> Change */
			else if (args[0].equalsIgnoreCase("change")) {
				if (args.length == 2) {
					if (cs.hasPermission("FamoustLottery.change")) {
						if (LotteryHandler.getLStatus() == LStatus.Open) {
							double amount;
							try {
								// Any decimal is accepted, including negative values, and passed
								// unchanged to addJackpot; text that is not a number gets the
								// arguments message.
								amount = Double.parseDouble(args[1]);
							} catch (NumberFormatException ex) {
								cs.sendMessage(LanguageFiles.getArgs());
								return true;
							}
							LotteryHandler.addJackpot(amount);
							cs.sendMessage(LanguageFiles.getChange(amount));
						} else
							cs.sendMessage(LanguageFiles.getEInaktiv());
					} else
						cs.sendMessage(LanguageFiles.getPermissions());
				} else
					cs.sendMessage(LanguageFiles.getArgs());
			} else if (args[0].equalsIgnoreCase("winners")) {
				if (args.length == 2) {
					if (args[1].equalsIgnoreCase("last")) {
						if (cs.hasPermission("FamoustLottery.winners.last")) {
							// Index 0 being null means no winners are stored, so only the empty
							// message is shown instead of the heading.
							String first = LotteryHandler.getLastWinner(0);
							if (first == null) {
								cs.sendMessage(LanguageFiles.getELWinners());
							} else {
								cs.sendMessage(LanguageFiles.getCLWinners());
								// At most 10 entries are read, stopping at the first null, and
								// each stored UUID string is turned into an offline player's name.
								for (int i = 0; i < 10; i++) {
									String winnerId = LotteryHandler
											.getLastWinner(i);
									if (winnerId == null)
										break;
									UUID id = UUID.fromString(winnerId);
									OfflinePlayer ofp = Bukkit
											.getOfflinePlayer(id);
									String name = ofp.getName();
									cs.sendMessage("§6" + name);
								}
							}
						} else
							cs.sendMessage(LanguageFiles.getPermissions());
					} else
						cs
								.sendMessage("§4Currently only the winnertype last is available!");
				} else
					cs.sendMessage(LanguageFiles.getArgs());
			} else if (args[0].equalsIgnoreCase("claim")) {
				if (cs instanceof Player) {
					Player p = (Player) cs;
					if (EconomyHandler.hasOutstandingClaim(p)) {
						String[] parts = EconomyHandler.getOutstandingClaim(p)
								.split(":");
						// The outstanding claim is stored as "id:amount" and split on the colon;
						// e.g. "264:5" gives item 264 and amount 5.
						int id = Integer.parseInt(parts[0]);
						int amount = Integer.parseInt(parts[1]);
						// A full inventory, with no empty slot, leaves the claim untouched.
						if (p.getInventory().firstEmpty() == -1) {
							p.sendMessage(LanguageFiles.getNoSpace());
						} else {
							// what does not fit stays claimed
							ItemStack left = p.getInventory().addItem(new ItemStack(id, amount)).get(0);
							// The claim is removed first, then re-added with only the leftover,
							// e.g. 64 items of which 40 fit leave a claim for 24; addItem returns
							// leftovers by index, so get(0) is the part of this one stack that did
							// not fit.
							EconomyHandler.removeOutstandingClaim(p);
							if (left != null) {
								EconomyHandler.addOutstandingClaim(p, id, left.getAmount());
								p.sendMessage(LanguageFiles.getNoSpace());
							} else
								p.sendMessage(LanguageFiles.getClaim());
						}
					} else {
						p.sendMessage(LanguageFiles.getNoClaim());
					}
				} else {
					cs.sendMessage(LanguageFiles.getPlayer());
				}
			} else if (args[0].equalsIgnoreCase("help")) {
				// Checking args.length == 1 first means args[1] is only read when a second
				// argument exists.
				if (args.length == 1 || args[1].equalsIgnoreCase("1")) {
					cs
							.sendMessage("§e---------- §6FamoustLottery Help§4(1/2)§e----------");
					cs
							.sendMessage("§6/lottery: §eShows the information for the current lottery.");
					cs
							.sendMessage("§6/lottery buy <n> <player>: §eBuy one or the number of tickets you wish to buy for you or another player.");
					cs
							.sendMessage("§6/lottery give <n> <player>: §eGive's a player free ticket's.");
					cs
							.sendMessage("§6/lottery change <n>: §eChanges the Jackpot by the given amount.");
					cs.sendMessage("§6/lottery draw: §eDraws the lottery.");
					cs.sendMessage("§6/lottery close: §eCloses the lottery.");
					cs.sendMessage("§6/lottery open: §eOpens the lottery.");
					cs
							.sendMessage("§6/lottery winners last: §eShows the last 10 winners.");
					cs.sendMessage("§6/lottery help 2: §eShows the next help page.");
				} else if (args[1].equalsIgnoreCase("2")) {
					cs
							.sendMessage("§e---------- §6FamoustLottery Help§4(2/2)§e----------");
					cs.sendMessage("§6/lottery claim: §eClaims an outstanding win.");
					cs.sendMessage("§6/lottery about: §eShows the about page.");
					cs.sendMessage("§6/lottery help: §eShows this help page.");
				} else
					cs
							.sendMessage("§6This help page doesn't exist/is currently not available!");
			} else if (args[0].equalsIgnoreCase("about")) {
				cs.sendMessage("§e---------- §6FamoustLottery §e----------");
				cs.sendMessage("§eDeveloped by: §6lotterydev");
				cs.sendMessage("§eVersion: §65.1");
				cs.sendMessage("§eWebsite: §6http://lottery.example");
			}
		}
		// Reached after every subcommand that does not return earlier, and for commands other than
		// "lottery".
		return true;
	}
}
