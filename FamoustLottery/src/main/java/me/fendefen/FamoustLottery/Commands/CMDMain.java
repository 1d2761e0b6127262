/*
 * Handles the lottery command for a Bukkit plugin and sends its subcommands to player info, ticket
 * buying and giving, jackpot top-ups, opening, closing and drawing a round, winner history, item
 * claims, help and about. Each branch checks the sender type, permission and lottery state through
 * LotteryHandler before it acts. Money moves through EconomyHandler, and all text comes from
 * LanguageFiles. Opening, closing and drawing cancel every scheduled task of the plugin before
 * they start the next counter, so only one timer chain runs at a time.
 */
package me.fendefen.FamoustLottery.Commands;

import java.io.File;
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

/**
 * Registered as the executor for the lottery command; a single instance serves every sender, so
 * its instance field is shared across all calls.
 */
public class CMDMain implements CommandExecutor {
	/**
	 * Gives access to the ticket price, the item ID used for payment, the next-round delay and the
	 * timer starters; it is also the owner whose tasks the scheduler cancels.
	 */
	private final FLMain plugin;
	
	public CMDMain(FLMain plugin) {
        this.plugin = plugin;
    }

	/**
	 * Per-player ticket cap, read once when the class loads; the buy branches use it, while the
	 * give branch reads the cap fresh into a local of the same name.
	 */
	private static Integer ticketscan = LotteryHandler.getMaxTickets();

	/**
	 * Resolved from a fixed path relative to the server's working directory and loaded once at
	 * class initialisation.
	 */
	static final File configFile = new File("plugins/FamoustLottery", "config.yml");
    static final FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
     
  
    /**
     * Holds the last buyer or winner between statements; the buy and draw branches overwrite it on
     * every call.
     */
    private OfflinePlayer ofp;
    
    /**
     * Every path returns true, so Bukkit never falls back to printing the command's usage text;
     * subcommand names are matched case-insensitively.
     */
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
    	if(cmd.getName().equalsIgnoreCase("lottery")){
    		//lottery
    		if (args.length == 0) {
    			if (cs instanceof Player) {
    				Player p = (Player) cs;
    				UUID id = p.getUniqueId();
    				if (cs.hasPermission("FamoustLottery.info")) {
    					//open
    					if (LotteryHandler.getLStatus() == LStatus.Open) {
    						p.sendMessage(LanguageFiles.getStatus(Status.Activ));
    						p.sendMessage(LanguageFiles.getPlayers(LotteryHandler.getPlayers()));
    						p.sendMessage(LanguageFiles.getTickets(plugin.getPriceTicket(), LotteryHandler.getTickets(id)));
    						p.sendMessage(LanguageFiles.getJackpot(LotteryHandler.getJackpot()));
    						// LotteryCounter1 counts down to the draw, while the Inaktiv branch
    						// asks LotteryCounter2 for the time until the next round.
    						p.sendMessage(LanguageFiles.getNextDraw(Status.Activ, LotteryCounter1.getTimetillEnd()));
    						p.sendMessage(LanguageFiles.getHelp());
    						return true;
    					}
    					//between rounds
    					else if (LotteryHandler.getLStatus() == LStatus.Inaktiv) {
    						p.sendMessage(LanguageFiles.getStatus(Status.Inaktiv));
    						p.sendMessage(LanguageFiles.getTickets(plugin.getPriceTicket(), 0));
    						p.sendMessage(LanguageFiles.getNextRound(Status.Inaktiv, LotteryCounter2.getTimetillNext()));
    						return true;
    					}
    					//closed
    					else {
    						p.sendMessage(LanguageFiles.getStatus(Status.Closed));
    						p.sendMessage(LanguageFiles.getTickets(plugin.getPriceTicket(), 0));
    						// No counter runs while closed, so zero is passed as the remaining
    						// time.
    						p.sendMessage(LanguageFiles.getNextRound(Status.Closed, 0));
    						return true;
    					}
    				}
    				else {
    					p.sendMessage(LanguageFiles.getPermissions());
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getPlayer());
    				return true;
    			}
    		}
    		
    		//lottery buy
    		else if (args[0].equalsIgnoreCase("buy")) {
    			if (cs instanceof Player) {
    				Player p = (Player) cs;
    				if (args.length == 2) {
    					if (cs.hasPermission("FamoustLottery.buy")) {
    						//open
    						if (LotteryHandler.getLStatus() == LStatus.Open) {
    							int tickets;
    							try {
    								// Non-numeric input is mapped to 0 so that it fails the same
    								// positivity check as an explicit zero or a negative number.
    								tickets = Integer.parseInt(args[1]);
    							} catch (NumberFormatException ex) {
    								tickets = 0;
    							}
    							// a non-positive count would turn the withdrawal into a payout
    							if (tickets <= 0) {
    								p.sendMessage(LanguageFiles.getArgs());
    								return true;
    							}
    							int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
    							// The int count is promoted to double before the multiply; for
    							// example, 4 tickets at a price of 2.5 cost 10.0.
    							double costs = (tickets * plugin.getPriceTicket());
    							// This caps the player's total for the round, not each purchase;
    							// with a cap of 10 and 7 tickets already held, buying 4 is refused
    							// (11 > 10) but buying 3 is allowed.
    							if (alreadybuyed + tickets > ticketscan) {
    								p.sendMessage(LanguageFiles.getMaxTickets());
    								return true;
    							}
    							ofp = p;
    							// The balance is checked against the configured payment item
    							// before anything changes; the tickets are then recorded, together
    							// with their cost, and only after that is the amount withdrawn.
    							if (EconomyHandler.hasBalance(ofp, costs, plugin.getItemID())) {
    								LotteryHandler.addTickets(p.getUniqueId(), tickets, costs);
    								EconomyHandler.withdrawPlayer(ofp, costs, plugin.getItemID());
    								p.sendMessage(LanguageFiles.getBuy(tickets));
    								return true;
    							}
    							else {
    								p.sendMessage(LanguageFiles.getNoMoney());
    								return true;
    							}
    						}
    						else {
    							p.sendMessage(LanguageFiles.getEInaktiv());
    							return true;
    						}
    					}
    					else {
    						p.sendMessage(LanguageFiles.getPermissions());
    						return true;
    					}
    				}
    				else if (args.length == 1) {
    					// The one-argument form repeats the two-argument flow with the count fixed
    					// at 1, so it needs no parsing.
    					if (cs.hasPermission("FamoustLottery.buy")) {
    						//open
    						if (LotteryHandler.getLStatus() == LStatus.Open) {
    							int tickets = 1;
    							int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
    							double costs = (tickets * plugin.getPriceTicket());
    							if (alreadybuyed + tickets > ticketscan) {
    								p.sendMessage(LanguageFiles.getMaxTickets());
    								return true;
    							}
    							ofp = p;
    							if (EconomyHandler.hasBalance(ofp, costs, plugin.getItemID())) {
    								LotteryHandler.addTickets(p.getUniqueId(), tickets, costs);
    								EconomyHandler.withdrawPlayer(ofp, costs, plugin.getItemID());
    								p.sendMessage(LanguageFiles.getBuy(tickets));
    								return true;
    							}
    							else {
    								p.sendMessage(LanguageFiles.getNoMoney());
    								return true;
    							}
    						}
    						else {
    							p.sendMessage(LanguageFiles.getEInaktiv());
    							return true;
    						}
    					}
    					else {
    						p.sendMessage(LanguageFiles.getPermissions());
    						return true;
    					}
    				}
    				else if (args.length == 3) {
    					// Buying for someone else needs its own permission; the sender pays and
    					// the target receives the tickets.
    					if (cs.hasPermission("FamoustLottery.buy.other")) {
    						//open
    						if (LotteryHandler.getLStatus() == LStatus.Open) {
    							int tickets;
    							try {
    								tickets = Integer.parseInt(args[1]);
    							} catch (NumberFormatException ex) {
    								tickets = 0;
    							}
    							// a non-positive count would turn the withdrawal into a payout
    							if (tickets <= 0) {
    								p.sendMessage(LanguageFiles.getArgs());
    								return true;
    							}
    							double costs = (tickets * plugin.getPriceTicket());
    							// Looked up by name among online players only; an offline name
    							// gets the not-online message.
    							Player target = Bukkit.getPlayer(args[2]);
    							if (target == null) {
    								p.sendMessage(LanguageFiles.getNotOnline());
    								return true;
    							}
    							ofp = p;
    							int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId()); 
    							// The cap is checked against the target's existing tickets, not
    							// the buyer's.
    							if (alreadybuyed + tickets > ticketscan) {
    								p.sendMessage(LanguageFiles.getMaxTicketsPlayer(target.getName()));
    								return true;
    							}
    							if (EconomyHandler.hasBalance(p, costs, plugin.getItemID())) {
    								LotteryHandler.addTickets(target.getUniqueId(), tickets, costs);
    								EconomyHandler.withdrawPlayer(p, costs, plugin.getItemID());
    								p.sendMessage(LanguageFiles.getBuyOther(target.getName(), tickets));
    								target.sendMessage(LanguageFiles.getGetTicket(p.getName(), tickets));
    								return true;
    							}
    							else {
    								p.sendMessage(LanguageFiles.getNoMoney());
    								return true;
    							}
    						}
    						else {
    							cs.sendMessage(LanguageFiles.getEInaktiv());
    							return true;
    						}
    					}
    					else {
    						cs.sendMessage(LanguageFiles.getPermissions());
    						return true;
    					}
    				}
    				else {
    					cs.sendMessage(LanguageFiles.getArgs());
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getPlayer());
    				return true;
    			}
    		}
    		
    		//lottery close
    		else if (args[0].equalsIgnoreCase("close")) {
    			if (cs.hasPermission("FamoustLottery.close")) {
    				// The status is set before the signs are refreshed so that the signs show the
    				// closed state; all plugin tasks are then cancelled so that no draw or
    				// next-round timer fires before PayBack(true) runs.
    				LotteryHandler.setLStatus(LStatus.Closed);
    				SignHandler.updateSigns();
    				Bukkit.getScheduler().cancelTasks(plugin);
    				LotteryHandler.PayBack(true);
					return true;
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getPermissions());
    				return true;
    			}
    		}
    		
    		//lottery open
    		else if (args[0].equalsIgnoreCase("open")) {
    			if (cs.hasPermission("FamoustLottery.open")) {
					LotteryHandler.setLStatus(LStatus.Open);
					// Existing tasks are cancelled first so that reopening while a round or pause
					// is running does not leave a second timer alive next to the fresh counter and
					// pay timer.
					Bukkit.getScheduler().cancelTasks(plugin);
					LotteryCounter1.newStart();
					plugin.startPayTimer();
					Bukkit.broadcastMessage(LanguageFiles.getNewRound());
					cs.sendMessage(LanguageFiles.getOpen());
					return true;
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getPermissions());
    				return true;
    			}
    		}
    		
    		//lottery draw
    		else if (args[0].equalsIgnoreCase("draw")) {
    			if (cs.hasPermission("FamoustLottery.draw")) { 
    				//open
    				if (LotteryHandler.getLStatus() == LStatus.Open) {
    					// A manual draw is only allowed while the round is open; the winner comes
    					// from LotteryHandler.getWinnerUUID.
    					Bukkit.broadcastMessage(LanguageFiles.getADraw());
    					Player LTWinnerP = Bukkit.getPlayer(LotteryHandler.getWinnerUUID());
    					
    					//no player
    					
    					if (LotteryHandler.getWinnerUUID() == null) {
    						Bukkit.broadcastMessage(LanguageFiles.getNoPlayers());
	    					LotteryHandler.clearAll();
			        		Bukkit.getScheduler().cancelTasks(plugin);
			        		LotteryCounter2.newStart(plugin.getNextTimeinSeconds());
			        		LotteryHandler.setLStatus(LStatus.Inaktiv);
			        		plugin.startNextTimer();
			        		cs.sendMessage(LanguageFiles.getCDraw());
    					}
    					
    					//player ok
    					
    					else {
    						// An OfflinePlayer lets the jackpot be deposited even when the winner
    						// has logged off since buying.
    						ofp = Bukkit.getOfflinePlayer(LotteryHandler.getWinnerUUID());
	    					// The winner's ticket count and the jackpot are read, and the winner
	    					// is recorded, before clearAll runs for the reset.
	    					Bukkit.broadcastMessage(LanguageFiles.getWinner(ofp, LotteryHandler.getTickets(LotteryHandler.getWinnerUUID())));
	    					EconomyHandler.depositPlayer(ofp, LotteryHandler.getJackpot(), plugin.getItemID());
	    					LotteryHandler.addLastWinner(ofp.getUniqueId());
	    					LotteryHandler.clearAll();
			        		Bukkit.getScheduler().cancelTasks(plugin);
			        		LotteryCounter2.newStart(plugin.getNextTimeinSeconds());
			        		LotteryHandler.setLStatus(LStatus.Inaktiv);
			        		plugin.startNextTimer();
	    					cs.sendMessage(LanguageFiles.getCDraw());
	    					return true;
    					}
    				}
    				else {
    					cs.sendMessage(LanguageFiles.getEInaktiv());
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getPermissions());
    				return true;
    			}
    		}
    		
    		//lottery give
    		else if (args[0].equalsIgnoreCase("give")) {
    			// Gives free tickets to an online player; the sender is never charged, yet tickets
    			// times price is still passed to addTickets as the value.
    			if (args.length == 3) {
    				if (cs.hasPermission("FamoustLottery.give")) {
    					//open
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
    						Double priceforticket = plugin.getPriceTicket();
    						// Read here rather than from the static field, so a changed cap takes
    						// effect without reloading the class.
    						int ticketscan = LotteryHandler.getMaxTickets();
    						
    						Player target = Bukkit.getPlayer(args[2]);
							if (target == null) {
								cs.sendMessage(LanguageFiles.getNotOnline());
								return true;
							}
							
							int alreadybuyed = LotteryHandler.getTickets(target.getUniqueId()); 
							System.out.println(priceforticket.intValue() + "");

							// This uses the same total-per-round rule as buying, applied to the
							// target's tickets.
							if (alreadybuyed + tickets > ticketscan) {
								cs.sendMessage(LanguageFiles.getMaxTicketsPlayer(target.getName()));
								return true;
							}
							
							LotteryHandler.addTickets(target.getUniqueId(), tickets, tickets * priceforticket);
							cs.sendMessage(LanguageFiles.getGive(target.getName(), tickets));
							target.sendMessage(LanguageFiles.getGiveTicket(tickets));
							return true;
    					}
    					else {
    						cs.sendMessage(LanguageFiles.getEInaktiv());
    						return true;
    					}
    				}
    				else {
    					cs.sendMessage(LanguageFiles.getPermissions());
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getArgs());
    				return true;
    			}
    		}
    		
    		//lottery add
    		else if (args[0].equalsIgnoreCase("add")) {
    			if (args.length == 2) {
    				if (cs.hasPermission("FamoustLottery.add")) {
    					//open
    					if (LotteryHandler.getLStatus() == LStatus.Open) {
    						double amount;
    						try {
    							// Any string Double.parseDouble accepts, such as 2.5 or 1e3, is
    							// added as is; unparseable text gets the args message.
    							amount = Double.parseDouble(args[1]);
    						} catch (NumberFormatException ex) {
    							cs.sendMessage(LanguageFiles.getArgs());
    							return true;
    						}
    						LotteryHandler.addJackpot(amount);
    						cs.sendMessage(LanguageFiles.getAdd(amount));
    						return true;
    					}
    					else {
    						cs.sendMessage(LanguageFiles.getEInaktiv());
    						return true;
    					}
    				}
    				else {
    					cs.sendMessage(LanguageFiles.getPermissions());
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getArgs());
    				return true;
    			}
    		}
    		
    		//lottery winners
    		else if (args[0].equalsIgnoreCase("winners")) {
    			if (args.length == 2) {
    				// Only the "last" listing exists; any other type word gets a fixed notice.
    				if (args[1].equalsIgnoreCase("last")) {
    	    			if (cs.hasPermission("FamoustLottery.winners.last")) {
    	    				String first = LotteryHandler.getLastWinner(0);				
    	    				// An empty slot 0 means no winner has been recorded, so the header is
    	    				// skipped.
    	    				if (first == null) {	
    	    					cs.sendMessage(LanguageFiles.getELWinners());
    	    					return true;
    	    				}
    	    				cs.sendMessage(LanguageFiles.getCLWinners());
	     					// Lists at most ten entries and stops at the first null slot; each
	     					// entry is a UUID string turned back into a player name.
	     					for (int i = 0; i < 10; i++) {				
	     						String str = LotteryHandler.getLastWinner(i);		
	     						if (str == null) {
	     							break;
	     						}
	     						else {
	     							UUID id = UUID.fromString(str);
	     							// This local shadows the instance field of the same name, so
	     							// the field is left untouched here.
	     							OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
	     							String name = ofp.getName();
	     							// §6 is the Minecraft colour code for gold.
	     							cs.sendMessage("§6" + name);
	     						}
	     					}
	     					return true;
    	    			}
	    				else {
	    					cs.sendMessage(LanguageFiles.getPermissions());
	    					return true;
	    				}
    				}
    				else {
    					cs.sendMessage("§4Currently only the winnertype last is available!");
    					return true;
    				}
    			}
    			else {
    				cs.sendMessage(LanguageFiles.getArgs());
    				return true;
    			}
    		}
    		
    		//lottery claim
    		else if (args[0].equalsIgnoreCase("claim")) { 
    			if (cs instanceof Player) {
    				Player p = (Player) cs;
    				if (EconomyHandler.hasOutstandingClaim(p)) {
    					// An outstanding claim is stored as "itemId:amount" text; the first two
    					// fields are parsed as ints.
    					String str[] = EconomyHandler.getOutstandingClaim(p).split(":");
						int id = Integer.parseInt(str[0]);
						int amount = Integer.parseInt(str[1]);
						
						// -1 means the inventory has no empty slot, so nothing is given and the
						// claim stays as it is.
						if (p.getInventory().firstEmpty() == -1) {
							p.sendMessage(LanguageFiles.getNoSpace());
						}	
						else {
							// what does not fit stays claimed
							ItemStack left = p.getInventory().addItem(new ItemStack(id, amount)).get(0);
	    					// The claim is removed before the leftover is re-added, so only the
	    					// remainder stays claimed.
	    					EconomyHandler.removeOutstandingClaim(p);
	    					if (left != null) {
	    						EconomyHandler.addOutstandingClaim(p, id, left.getAmount());
	    						p.sendMessage(LanguageFiles.getNoSpace());
	    					}
	    					else p.sendMessage(LanguageFiles.getClaim());
						}
    				}
    				else {
    					p.sendMessage(LanguageFiles.getNoClaim());
    				}	
    			}
   				else {
   					cs.sendMessage(LanguageFiles.getPlayer());
   				}
    		}
    		
    		//lottery help
    		if (args[0].equalsIgnoreCase("help")) {
    			// The length check short-circuits, so args[1] is only read when a page argument
    			// exists; the page 2 test can only be reached with at least two arguments.
    			if (args.length == 1 || args[1].equalsIgnoreCase("1")) {
    				cs.sendMessage("§e---------- §6FamoustLottery Help§4(1/2)§e----------");
    				cs.sendMessage("§6/lottery: §eShows the information for the current lottery.");
    				cs.sendMessage("§6/lottery buy <n> <player>: §eBuy one or the number of tickets you wish to buy for you or another player.");
    				cs.sendMessage("§6/lottery give <n> <player>: §eGive's a player free ticket's.");
    				cs.sendMessage("§6/lottery add <n>: §eAdds money to the Jackpot.");
    				cs.sendMessage("§6/lottery draw: §eDraws the lottery.");
    				cs.sendMessage("§6/lottery close: §eCloses the lottery.");
    				cs.sendMessage("§6/lottery open: §eOpens the lottery.");
    				cs.sendMessage("§6/lottery winners last: §eShows the last 10 winners.");
    				cs.sendMessage("§6/lottery help 2: §eShows the next help page.");
    				return true;
    			}
    			else if (args[1].equalsIgnoreCase("2")) {
    				cs.sendMessage("§e---------- §6FamoustLottery Help§4(2/2)§e----------");
    				cs.sendMessage("§6/lottery claim: §eClaims an outstanding win.");
    				cs.sendMessage("§6/lottery about: §eShows the about page.");
    				cs.sendMessage("§6/lottery help: §eShows this help page.");
    				return true;
    			}
    			
    			else {
    				cs.sendMessage("§6This help page doesn't exist/is currently not available!");
    				return true;
    			}
    			
    		}
    		
    		//lottery about
    		if (args[0].equalsIgnoreCase("about")) {
    			cs.sendMessage("§e---------- §6FamoustLottery §e----------");
    			cs.sendMessage("§eDeveloped by: §6ExampleDev");
    			cs.sendMessage("§eVersion: §65.0");
    			cs.sendMessage("§eWebsite: §6https://lottery-plugin.example");
    			return true;
    		}
    	}
    	// Reached by unknown subcommands, the claim branch, the no-winner draw path and any other
    	// command name.
    	return true;
    
    }
}
