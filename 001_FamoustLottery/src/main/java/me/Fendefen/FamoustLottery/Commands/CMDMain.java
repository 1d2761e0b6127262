/*
 * Handles the /lottery command: with no arguments it shows the current round's status, and the
 * buy, close, open, help and about subcommands buy tickets, stop or start a round, or print fixed
 * help and about pages. Round state is read from the static flags that LotteryCounter1 and
 * LotteryCounter2 expose, player text comes from LanguageFiles by key, and ticket purchases are
 * recorded through MemberFiles and charged through the Vault economy. Every path returns true, so
 * Bukkit never prints the command's usage text, and an unknown subcommand produces no output at
 * all.
 */
package me.Fendefen.FamoustLottery.Commands;


import me.Fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One instance is created in FLMain.onEnable; it holds the plugin to read config values and to
 * start the pay timer on open.
 */
public class CMDMain implements CommandExecutor {
    
    
    /**
     * Copied from FLMain.econ once, when this class is first initialized; in the shown code that
     * happens at the constructor call in onEnable, which runs after setupEconomy has assigned
     * econ, so the copy is set by then. A later change to FLMain.econ is not seen here.
     */
    public static Economy economy = FLMain.econ;
    private FLMain plugin;
    public CMDMain(FLMain plugin) {
        this.plugin = plugin;
}
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Guards against the executor being used for another command name; anything else falls
        // through to the final return true.
        if (cmd.getName().equalsIgnoreCase("lottery")) {
            // Bare /lottery is a status page for players only, gated by FamoustLottery.info.
            if (args.length == 0) {
                if (cs instanceof Player) {
                    Player p = (Player) cs;
                    if (cs.hasPermission("FamoustLottery.info")) {
                        String s0;
                        String s1;
                        String s2;
                        String s3;
                        String s4;
                        String s5;
                        // LotteryCounter1 running is the same condition the buy branch requires,
                        // so this is the open-round page with players, jackpot and time left.
                        if (LotteryCounter1.getTaskRun()) {
                            s0 = LanguageFiles.getTextfromPath("Information.isActiv", null, null, null);
                            s1 = LanguageFiles.getTextfromPath("Information.CurrentPlayers", null, null, null);
                            // TicketInfo is the only line here passed the player and the
                            // configured ticket price from getPriceTicket.
                            s2 = LanguageFiles.getTextfromPath("Information.TicketInfo", p, plugin.getPriceTicket(), null);
                            s3 = LanguageFiles.getTextfromPath("Information.CurrentJackpot", null, null, null);
                            s4 = LanguageFiles.getTextfromPath("Information.TimeLeft", null, null, null);
                            s5 = LanguageFiles.getTextfromPath("Information.Help", null, null, null);

                            cs.sendMessage(s0);
                            cs.sendMessage(s1);
                            cs.sendMessage(s2);
                            cs.sendMessage(s3);
                            cs.sendMessage(s4);                            
                            cs.sendMessage(s5);
                            return true;
                        } else if (LotteryCounter2.getTaskRun()) {
                            s0 = LanguageFiles.getTextfromPath("Information.isActiv", null, null, null);
                            s2 = LanguageFiles.getTextfromPath("Information.TicketInfo", p, plugin.getPriceTicket(), null);
                            s3 = LanguageFiles.getTextfromPath("Information.NextRound", null, 2, null);

                            cs.sendMessage(s0);
                            cs.sendMessage(s2);
                            cs.sendMessage(s3);
                            return true;
                        } else {
                            s0 = LanguageFiles.getTextfromPath("Information.isActiv", null, null, null);
                            s2 = LanguageFiles.getTextfromPath("Information.TicketInfo", p, plugin.getPriceTicket(), null);
                            s3 = LanguageFiles.getTextfromPath("Information.NextRound", null, 1, null);

                            cs.sendMessage(s0);
                            cs.sendMessage(s2);
                            cs.sendMessage(s3);
                            return true;
                        }
                    } else {
                        cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPermissions", null, null, null));
                    }
                    // Reached only after the NoPermissions message, because each status branch
                    // above returns on its own.
                    return true;
                } else {
                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPlayer", null, null, null));
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("buy")) {
                if (cs instanceof Player) {
                    Player p = (Player) cs;
                    String s1;
                    if (args.length == 2) {
                        if (cs.hasPermission("FamoustLottery.buy")) {
                            if (LotteryCounter1.getTaskRun()) {

                                int tickets;
                                try {
                                    tickets = Integer.parseInt(args[1]);
                                } catch (NumberFormatException ex) {
                                    // A non-numeric argument such as "abc" becomes 0, so it hits
                                    // the same Arguments error as 0 or a negative count.
                                    tickets = 0;
                                }
                                // Only a positive whole number of tickets can be bought
                                if (tickets < 1) {
                                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.Arguments", null, null, null));
                                    return true;
                                }
                                // Price and per-player cap are read from the plugin config on each
                                // purchase rather than cached in this class.
                                int priceforticket = plugin.getConfig().getInt("Economy.Price");
                                int ticketscan = plugin.getConfig().getInt("Economy.Amount");
                                int alreadybuyed = MemberFiles.getBuyedTickets(p.getUniqueId());
                                // Economy.Amount caps a player's total tickets, counting those
                                // MemberFiles already reports for the player's UUID: with the
                                // default cap of 1, a player holding 1 ticket who asks for 1 more
                                // gets 1 + 1 > 1 and is refused.
                                if (alreadybuyed + tickets > ticketscan) {
                                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.tomuchTickets", null, null, null));
                                    return true;
                                }
                                // Cost is tickets times price: 3 tickets at the default price of
                                // 50 need a balance of at least 150.
                                if (economy.getBalance(p) >= tickets * priceforticket) {
                                    // The amount is added to the player's record in MemberFiles
                                    // first, then the same amount is withdrawn through Vault.
                                    MemberFiles.addMoneytoMember(p.getUniqueId(), tickets * priceforticket);
                                    economy.withdrawPlayer(p, tickets * priceforticket);
                                    // BuySuccess receives the ticket count as its value argument.
                                    s1 = LanguageFiles.getTextfromPath("Command.BuySuccess", null, tickets, null);
                                    cs.sendMessage(s1);
                                    return true;
                                } else {
                                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NotEnoughMoney", null, null, null));
                                    return true;
                                }

                            } else {
                                cs.sendMessage(LanguageFiles.getTextfromPath("Errors.Inaktiv", null, null, null));
                                return true;
                            }
                        } else {
                            cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPermissions", null, null, null));
                            return true;
                        }
                    }
                    // Same checks and charging as the two-argument case with the count fixed at 1,
                    // so no parsing is needed.
                    if (args.length == 1) {
                        if (cs.hasPermission("FamoustLottery.buy")) {
                            if (LotteryCounter1.getTaskRun()) {

                                int tickets = 1;
                                int priceforticket = plugin.getConfig().getInt("Economy.Price");
                                int ticketscan = plugin.getConfig().getInt("Economy.Amount");
                                int alreadybuyed = MemberFiles.getBuyedTickets(p.getUniqueId());
                                if (alreadybuyed + tickets > ticketscan) {
                                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.tomuchTickets", null, null, null));
                                    return true;
                                }
                                if (economy.getBalance(p) >= tickets * priceforticket) {
                                    MemberFiles.addMoneytoMember(p.getUniqueId(), tickets * priceforticket);
                                    economy.withdrawPlayer(p, tickets * priceforticket);
                                    s1 = LanguageFiles.getTextfromPath("Command.BuySuccess", null, tickets, null);
                                    cs.sendMessage(s1);
                                    return true;
                                } else {
                                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NotEnoughMoney", null, null, null));
                                    return true;
                                }

                            } else {
                                cs.sendMessage(LanguageFiles.getTextfromPath("Errors.Inaktiv", null, null, null));
                                return true;
                            }
                        } else {
                            cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPermissions", null, null, null));
                            return true;
                        }
                    } else {
                        // Three or more arguments after buy end up here.
                        cs.sendMessage(LanguageFiles.getTextfromPath("Errors.Arguments", null, null, null));
                        return true;
                    }
                } else {
                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPlayer", null, null, null));
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("close")) {
                if (cs.hasPermission("FamoustLottery.close")) {
                    // Clears the status flags of both counters, then has MemberFiles close the
                    // round with true, where onDisable passes false.
                    LotteryCounter1.setStatus(false);
                    LotteryCounter2.setStatus(false);
                    MemberFiles.closeLottery(true);
                    cs.sendMessage(LanguageFiles.getTextfromPath("Command.closeSuccess", null, null, null));
                } else {
                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPermissions", null, null, null));
                }
                return true;
            } else if (args[0].equalsIgnoreCase("open")) {
                if (cs.hasPermission("FamoustLottery.open")) {

                    // Resets the between-rounds counter, marks the pay counter active and restarts
                    // it, schedules a new LotteryCounter1 task through startPayTimer, and
                    // announces the round to every online player; on success it falls through to
                    // the final return true.
                    LotteryCounter2.setStatus(false);
                    LotteryCounter1.setStatus(true);
                    LotteryCounter1.newStart();
                    plugin.startPayTimer();
                    Bukkit.broadcastMessage(LanguageFiles.getTextfromPath("Announcment.newRound", null, null, null));
                    cs.sendMessage(LanguageFiles.getTextfromPath("Command.openSuccess", null, null, null));
                } else {
                    cs.sendMessage(LanguageFiles.getTextfromPath("Errors.NoPermissions", null, null, null));
                    return true;
                }

            } else if (args[0].equalsIgnoreCase("help")) {
                // Help and about are fixed text with § colour codes rather than language keys, and
                // need neither a permission nor a player sender.
                cs.sendMessage("§e---------- §6FamoustLottery Help§4(1/1)§e----------");
                cs.sendMessage("§6/lottery: §eShows the information for the current lottery.");
                cs.sendMessage("§6/lottery buy<n>: §eBuy one or the number of tickets you wish to buy.");
                cs.sendMessage("§6/Lottery close: §eCloses the lottery.");
                cs.sendMessage("§6/lottery open: §eOpens the lottery.");
                cs.sendMessage("§6/lottery about: §eShows the about page of this plugin.");
                cs.sendMessage("§6/lottery help: §eShows this help page.");
                return true;
            } else if (args[0].equalsIgnoreCase("about")) {
                cs.sendMessage("§e---------- §6FamoustLottery §e----------");
                cs.sendMessage("§eDeveloped by: §6ExampleAuthor");
                cs.sendMessage("§eVersion: §64.0");
                cs.sendMessage("§eWebsite: http://plugin-site.example");
                return true;
            }
        }
        // Also reached after a successful open, for unknown subcommands and for other command
        // names.
        return true;
    }
}
