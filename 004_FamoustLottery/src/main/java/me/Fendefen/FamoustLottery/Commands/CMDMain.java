/*
 * Handles every /lottery command. With no arguments it shows round information, and the first
 * argument selects buy, close, open, draw, give, add, winners, help or about. Branches check, as
 * needed, the sender type, the argument count, the permission and whether LotteryCounter1 reports
 * its task running. They then read or change ticket, jackpot and winner data through MemberFiles's
 * static methods, and money through the Vault economy. Open, close and draw flip the static status
 * flags of LotteryCounter1 and LotteryCounter2 and, through the plugin, schedule their repeating
 * tasks, so these commands move the lottery between phases. All player-facing text comes from
 * LanguageFiles keys and is passed through formateString to turn & codes into § codes.
 */
package me.Fendefen.FamoustLottery.Commands;

import java.util.UUID;

import me.Fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bound to the lottery command by FLMain.onEnable; it keeps the plugin to read config prices and
 * limits and to start the counter timers.
 */
public class CMDMain
        implements CommandExecutor {

    /**
     * Copied from FLMain.econ once, when this class is first initialized. FLMain.onEnable
     * constructs CMDMain only after setupEconomy has set econ, so the copy holds the registered
     * provider. A later reassignment of FLMain.econ is not seen here.
     */
    public static Economy economy = FLMain.econ;
    private final FLMain plugin;

    public CMDMain(FLMain plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text; each failure is
     * reported with a language message instead. Subcommand names match case-insensitively, and an
     * unrecognised first argument falls through to the final return with no message.
     */
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("lottery")) {
            // Bare /lottery shows an info screen, only to players with FamoustLottery.info. The
            // text depends on which counter reports running, tested in order: LotteryCounter1,
            // then LotteryCounter2, then neither.
            if (args.length == 0) { 
                if (cs instanceof Player) {
                    Player p = (Player) cs;
                    if (cs.hasPermission("FamoustLottery.info")) {
                        // Buying phase: six texts are sent (isActiv, CurrentPlayers, TicketInfo,
                        // CurrentJackpot, TimeLeft, Help).
                        if (LotteryCounter1.getTaskRun() == true) {
                            String s0 = formateString(LanguageFiles.getText("Information.isActiv", null, null, null));
                            String s1 = formateString(LanguageFiles.getText("Information.CurrentPlayers", null,null,null));
                            // getText takes a key plus optional player, number and offline-player
                            // arguments, with null marking an unused one; here the sender and the
                            // configured ticket price fill the first two.
                            String s2 = formateString(LanguageFiles.getText("Information.TicketInfo", p, plugin.getPriceTicket(), null));
                            String s3 = formateString(LanguageFiles.getText("Information.CurrentJackpot", null, null, null));
                            String s4 = formateString(LanguageFiles.getText("Information.TimeLeft", null, null, null));
                            String s5 = formateString(LanguageFiles.getText("Information.Help", null, null, null));
                            cs.sendMessage(s0);
                            cs.sendMessage(s1);
                            cs.sendMessage(s2);
                            cs.sendMessage(s3);
                            cs.sendMessage(s4);
                            cs.sendMessage(s5);
                            return true;
                        }
                        // When only LotteryCounter2 runs, NextRound gets 2 as its number argument,
                        // while the fallback below, reached when neither counter runs, passes 1.
                        if (LotteryCounter2.getTaskRun() == true) {
                            String s0 = formateString(LanguageFiles.getText("Information.isActiv", null, null, null));
                            String s1 = formateString(LanguageFiles.getText("Information.TicketInfo", p, plugin.getPriceTicket(), null));
                            String s2 = formateString(LanguageFiles.getText("Information.NextRound", null, 2, null));
                            cs.sendMessage(s0);
                            cs.sendMessage(s1);
                            cs.sendMessage(s2);
                            return true;
                        }
                        String s0 = formateString(LanguageFiles.getText("Information.isActiv", null, null, null));
                        String s1 = formateString(LanguageFiles.getText("Information.TicketInfo", p, plugin.getPriceTicket(), null));
                        String s2 = formateString(LanguageFiles.getText("Information.NextRound", null, 1, null));
                        cs.sendMessage(s0);
                        cs.sendMessage(s1);
                        cs.sendMessage(s2);
                        return true;
                    }

                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPlayer", null, null, null)));
                return true;
            }
            // buy accepts three forms, tested in this order: buy <n> (2 args), bare buy (1 arg,
            // one ticket) and buy <n> <player> (3 args). Any other count gets Errors.Arguments.
            // Only players may buy, because the money is always taken from the sender.
            if (args[0].equalsIgnoreCase("buy")) { 
                if (cs instanceof Player) {
                    Player p = (Player) cs;
                    if ((args.length == 2)) { 
                        if (cs.hasPermission("FamoustLottery.buy")) {
                            if (LotteryCounter1.getTaskRun() == true) {
                                int tickets;
                                try {
                                    // A non-numeric count becomes 0, so the check below rejects it
                                    // together with zero and negative counts.
                                    tickets = Integer.parseInt(args[1]);
                                } catch (NumberFormatException ex) {
                                    tickets = 0;
                                }
                                if (tickets < 1) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                                    return true;
                                }
                                int priceforticket = plugin.getConfig().getInt("Economy.Price"); 
                                int ticketscan = plugin.getConfig().getInt("Economy.Amount"); 
                                int alreadybuyed = MemberFiles.getTickets(p.getUniqueId()); 
                                // Economy.Amount caps the tickets a player holds across all
                                // purchases. For example, with Amount 5 and 3 already held, buying
                                // 2 passes (2 > 2 is false) and buying 3 is refused.
                                if (tickets > ticketscan - alreadybuyed) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.tomuchTickets", null, null, null)));
                                    return true;
                                }
                                // The total cost is count times Economy.Price, e.g. 3 tickets at
                                // the default 50 cost 150. The balance must cover all of it, so
                                // nothing is partly bought.
                                if (economy.getBalance(p) >= tickets * priceforticket) {
                                    // Tickets are recorded first, then the full cost is withdrawn
                                    // from the same player.
                                    MemberFiles.addTickets(p.getUniqueId(), tickets);
                                    economy.withdrawPlayer(p, tickets * priceforticket);
                                    String s0 = formateString(LanguageFiles.getText("Command.BuySuccess", null, tickets, null));
                                    cs.sendMessage(s0);
                                    return true;
                                }
                                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NotEnoughMoney", null, null, null)));
                                return true;
                            }
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.Inaktiv", null, null, null)));
                            return true;
                        }
                        cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                        return true;
                    }
                    if ((args.length == 1)) { 
                        if (cs.hasPermission("FamoustLottery.buy")) {
                            if (LotteryCounter1.getTaskRun() == true) {
                                // One ticket with no parsing. The limit test is the same rule
                                // written as held + 1 > Amount; with the default Amount 1, a
                                // player who already holds 1 is refused.
                                int tickets = 1; 
                                int priceforticket = plugin.getConfig().getInt("Economy.Price"); 
                                int ticketscan = plugin.getConfig().getInt("Economy.Amount"); 
                                int alreadybuyed = MemberFiles.getTickets(p.getUniqueId()); 
                                if (alreadybuyed + tickets > ticketscan) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.tomuchTickets", null, null, null)));
                                    return true;
                                }
                                if (economy.getBalance(p) >= tickets * priceforticket) {

                                    MemberFiles.addTickets(p.getUniqueId(), tickets);
                                    economy.withdrawPlayer(p, tickets * priceforticket);
                                    String s0 = formateString(LanguageFiles.getText("Command.BuySuccess", null, tickets, null));
                                    cs.sendMessage(s0);
                                    return true;
                                }
                                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NotEnoughMoney", null, null, null)));
                                return true;
                            }
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.Inaktiv", null, null, null)));
                            return true;
                        }
                        cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                        return true;

                    }

                    // Buying for someone else needs FamoustLottery.buy.other instead of
                    // FamoustLottery.buy. The ticket cap is checked against the target's count,
                    // but the balance check and the withdrawal use the sender p.
                    if (args.length == 3) { 
                        if (cs.hasPermission("FamoustLottery.buy.other")) {
                            if (LotteryCounter1.getTaskRun() == true) {
                                int tickets;
                                try {
                                    tickets = Integer.parseInt(args[1]);
                                } catch (NumberFormatException ex) {
                                    tickets = 0;
                                }
                                if (tickets < 1) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                                    return true;
                                }
                                int priceforticket = plugin.getConfig().getInt("Economy.Price"); 
                                int ticketscan = plugin.getConfig().getInt("Economy.Amount"); 
                                // The target is looked up among online players by name, so an
                                // offline player cannot receive tickets this way.
                                Player target = Bukkit.getPlayer(args[2]); 
                                if (target == null) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.PlayerNotOnline", null, null, null)));
                                    return true;
                                }
                                int alreadybuyed = MemberFiles.getTickets(target.getUniqueId()); 
                                if (tickets > ticketscan - alreadybuyed) {
                                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.Playerhastomuchtickets", target, null, null)));
                                    return true;
                                }
                                if (economy.getBalance(p) >= tickets * priceforticket) {

                                    MemberFiles.addTickets(target.getUniqueId(), tickets);
                                    economy.withdrawPlayer(p, tickets * priceforticket);
                                    String s0 = formateString(LanguageFiles.getText("Command.BuyOtherSuccess", target, tickets, null));
                                    // Each side gets its own text: the sender's message names the
                                    // target, and the target's message names the buyer p.
                                    String s1 = formateString(LanguageFiles.getText("Information.GotTicketfromOther", p, tickets, null));
                                    cs.sendMessage(s0);
                                    target.sendMessage(s1);
                                    return true;
                                }
                                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NotEnoughMoney", null, null, null)));
                                return true;
                            }
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.Inaktiv", null, null, null)));
                            return true;
                        }
                        cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                        return true;
                    }
                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPlayer", null, null, null)));
                return true;
            }

            // close turns both counters' flags off and calls MemberFiles.PayBack(true). It works
            // from the console and does not require a running round.
            if (args[0].equalsIgnoreCase("close")) { 
                if (cs.hasPermission("FamoustLottery.close")) {
                    LotteryCounter1.setStatus(false);
                    LotteryCounter2.setStatus(false);
                    MemberFiles.PayBack(true);
                    cs.sendMessage(formateString(LanguageFiles.getText("Command.closeSuccess", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                return true;
            }
            // open switches LotteryCounter2 off and LotteryCounter1 on, resets LotteryCounter1 via
            // newStart, then schedules a fresh LotteryCounter1 task through startPayTimer and
            // announces the new round to all players.
            if (args[0].equalsIgnoreCase("open")) { 
                if (cs.hasPermission("FamoustLottery.open")) {
                    LotteryCounter2.setStatus(false);
                    LotteryCounter1.setStatus(true);
                    LotteryCounter1.newStart();
                    plugin.startPayTimer();
                    Bukkit.broadcastMessage(formateString(LanguageFiles.getText("Announcment.newRound", null, null, null)));
                    cs.sendMessage(formateString(LanguageFiles.getText("Command.openSuccess", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                return true;
            }
            // draw works only while LotteryCounter1 runs. It pays the jackpot to the UUID that
            // MemberFiles picks, then hands over to LotteryCounter2.
            if (args[0].equalsIgnoreCase("draw")) { 
                if (cs.hasPermission("FamoustLottery.draw")) {
                    if (LotteryCounter1.getTaskRun() == true) {
                        Bukkit.broadcastMessage(formateString(LanguageFiles.getText("Announcment.Draw", null, null, null)));
                        // Bukkit.getPlayer returns null when the winner is not online. The else
                        // branch then pays through an OfflinePlayer, which Vault's economy also
                        // accepts, and passes it as getText's fourth argument instead of the
                        // second.
                        Player p = Bukkit.getPlayer(MemberFiles.getWinnerUUID());
                        if (p != null) {
                            String s = formateString(LanguageFiles.getText("Announcment.Winner", p, MemberFiles.getTickets(p.getUniqueId()), null));
                            Bukkit.broadcastMessage(s);
                            economy.depositPlayer(p, MemberFiles.getJackpot());
                            MemberFiles.addLastWinner(p.getUniqueId());
                        } else {
                            OfflinePlayer ofp = Bukkit.getOfflinePlayer(MemberFiles.getWinnerUUID());
                            String s = formateString(LanguageFiles.getText("Announcment.Winner", null, MemberFiles.getTickets(MemberFiles.getWinnerUUID()), ofp));
                            Bukkit.broadcastMessage(s);
                            economy.depositPlayer(ofp, MemberFiles.getJackpot());
                            MemberFiles.addLastWinner(ofp.getUniqueId());
                        }
                        // The winner's ticket count and the jackpot are read above, before
                        // clearAll is called. cancelTasks stops every task this plugin has
                        // scheduled, including the running LotteryCounter1 task, before
                        // startNextTimer schedules the next one, so the old counter does not keep
                        // ticking beside the new one.
                        MemberFiles.clearAll();
                        Bukkit.getScheduler().cancelTasks(plugin);
                        // LotteryCounter2 is reset with Couldowns.NextRound before its flag is
                        // set. With NextRound 0, startNextTimer schedules a LotteryCounter1 task
                        // directly instead.
                        LotteryCounter2.newStart(plugin.getTimetoNext());
                        LotteryCounter1.setStatus(false);
                        LotteryCounter2.setStatus(true);
                        plugin.startNextTimer();
                        cs.sendMessage(formateString(LanguageFiles.getText("Command.DrawSuccess", null, null, null)));
                        return true;
                    }
                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.Inaktiv", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                return true;
            }
            // give hands out free tickets. No money moves and no running round is required, but
            // the count must be at least 1, the target must be online and the Economy.Amount cap
            // still applies. The argument count is checked here before the permission.
            if (args[0].equalsIgnoreCase("give")) { 
                if ((args.length == 3)) { 
                    if (cs.hasPermission("FamoustLottery.give")) {
                        int tickets;
                        try {
                            tickets = Integer.parseInt(args[1]);
                        } catch (NumberFormatException ex) {
                            tickets = 0;
                        }
                        if (tickets < 1) {
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                            return true;
                        }
                        int priceforticket = plugin.getConfig().getInt("Economy.Price"); 
                        int ticketscan = plugin.getConfig().getInt("Economy.Amount"); 
                        Player target = Bukkit.getPlayer(args[2]); 
                        if (target == null) {
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.PlayerNotOnline", null, null, null)));
                            return true;
                        }
                        int alreadybuyed = MemberFiles.getTickets(target.getUniqueId()); 
                        // For example, with Amount 3 and a target holding 2, giving 2 makes 4 > 3
                        // and is refused with a message naming the target.
                        if (alreadybuyed + tickets > ticketscan) {
                            cs.sendMessage(formateString(LanguageFiles.getText("Errors.Playerhastomuchtickets", target, null, null)));
                            return true;
                        }

                        MemberFiles.addTickets(target.getUniqueId(), tickets);

                        String s0 = formateString(LanguageFiles.getText("Command.GiveSuccess", target, tickets, null));
                        String s1 = formateString(LanguageFiles.getText("Information.GaveTicket", null, tickets, null));
                        cs.sendMessage(s0);
                        target.sendMessage(s1);
                        return true;
                    }
                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                return true;
            }
            // add raises the jackpot while LotteryCounter1 runs. A value that doesn't parse is
            // reported at once, rather than being mapped to 0 as in buy and give.
            if (args[0].equalsIgnoreCase("add")) { 
                if (args.length == 2) { 
                    if (cs.hasPermission("FamoustLottery.add")) {
                        if (LotteryCounter1.getTaskRun() == true) {
                            int amount;
                            try {
                                amount = Integer.parseInt(args[1]);
                            } catch (NumberFormatException ex) {
                                cs.sendMessage(formateString(LanguageFiles.getText("Errors.Arguments", null, null, null)));
                                return true;
                            }
                            MemberFiles.addJackpot(amount);
                            cs.sendMessage(formateString(LanguageFiles.getText("Command.AddSuccess", null, amount, null)));
                            return true;
                        }
                        cs.sendMessage(formateString(LanguageFiles.getText("Errors.Inaktiv", null, null, null)));
                        return true;

                    }
                    cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.Argumentes", null, null, null)));
                return true;
            }
            // winners last lists up to ten names from MemberFiles.getLastWinner, indices 0 to 9.
            // Any other winners type gets a fixed English message, and a wrong argument count gets
            // the argument error.
            if (args[0].equalsIgnoreCase("winners")) { 
                if (args.length == 2) {
                    if (args[1].equalsIgnoreCase("last")) { 
                        if (cs.hasPermission("FamoustLottery.winners.last")) {
                            String first = MemberFiles.getLastWinner(0); 
                            // If index 0 is empty, an error is sent instead of a header with no
                            // names under it.
                            if (first == null) {
                                cs.sendMessage(formateString(LanguageFiles.getText("Errors.WinnersLast", null, null, null)));
                                return true;
                            }
                            cs.sendMessage(formateString(LanguageFiles.getText("Command.WinnersLast", null, null, null)));
                            // The loop stops at the first null index, so at most 10 names are
                            // shown even if more are stored.
                            for (int i = 0; i < 10; i++) {
                                String winnerUuid = MemberFiles.getLastWinner(i); 
                                if (winnerUuid == null) {
                                    break;
                                }
                                // Stored entries must be UUID strings, because UUID.fromString
                                // throws IllegalArgumentException on anything else.
                                UUID id = UUID.fromString(winnerUuid);
                                // getOfflinePlayer resolves players who are not online, so the
                                // names of absent winners still print.
                                OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
                                String name = ofp.getName();
                                cs.sendMessage("§6" + name);

                            }
                            return true;
                        }
                        cs.sendMessage(formateString(LanguageFiles.getText("Errors.NoPermissions", null, null, null)));
                        return true;
                    }
                    cs.sendMessage("§4Currently only the winnertype last is available!");
                    return true;
                }
                cs.sendMessage(formateString(LanguageFiles.getText("Errors.Argumentes", null, null, null)));
                return true;
            }
            // help and about send fixed text with no permission check, and they work from the
            // console too.
            if (args[0].equalsIgnoreCase("help")) { 
                cs.sendMessage("§e---------- §6FamoustLottery Help§4(1/1)§e----------");
                cs.sendMessage("§6/lottery: §eShows the information for the current lottery.");
                cs.sendMessage("§6/lottery buy <n> <player>: §eBuy one or the number of tickets you wish to buy for you or another player.");
                cs.sendMessage("§6/lottery give <n> <player>: §eGive's a player free ticket's.");
                cs.sendMessage("§6/lottery add <n>: §eAdds money to the Jackpot.");
                cs.sendMessage("§6/lottery draw: §eDraws the lottery.");
                cs.sendMessage("§6/lottery close: §eCloses the lottery.");
                cs.sendMessage("§6/lottery open: §eOpens the lottery.");
                cs.sendMessage("§6/lottery winners last: §eViews the last 10 winners.");
                cs.sendMessage("§6/lottery about: §eShows the about page.");
                cs.sendMessage("§6/lottery help: §eShows this help page.");
                return true;
            }
            if (args[0].equalsIgnoreCase("about")) {
                cs.sendMessage("§e---------- §6FamoustLottery §e----------");
                cs.sendMessage("§eDeveloped by: §6lotterydev");
                cs.sendMessage("§eVersion: §64.5");
                cs.sendMessage("§eWebsite: http://lottery-site.example");
                return true;
            }

        }
        return true;
    }

    /**
     * Turns & color and format codes into the § form the client renders: the inner group captures
     * the code character, and the replacement puts it after §. For example, "&6Gold &lBold"
     * becomes "§6Gold §lBold", while "&z" and "&A" stay as they are, because only 0-9, a-f, k-o
     * and r in lower case are matched. str must not be null, or replaceAll throws
     * NullPointerException.
     */
    public static String formateString(String str) {
        str = str.replaceAll("(&([a-fk-or0-9]))", "§$2");
        return str;
    }
}
