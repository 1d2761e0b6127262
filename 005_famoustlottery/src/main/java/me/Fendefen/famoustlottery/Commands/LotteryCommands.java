/*
 * Handles the /lottery command and its subcommands: an info view, a help page, a version page and
 * ticket buying. Purchases record the buyer's name in the static `buy` map, keyed by ticket
 * number, and charge the configured Price through the Vault economy. RandomLottery reads the same
 * map object when it draws a winner. Message texts are read from Language.yml once, when this
 * executor is constructed.
 */
package me.Fendefen.famoustlottery.Commands;

import java.io.File;
import java.util.HashMap;

import me.Fendefen.famoustlottery.FamoustLottery;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCommands implements CommandExecutor {

    /**
     * Field initializers run in textual order before the constructor body, so this file is loaded
     * before the message strings further down are read from it.
     */
    File file = new File("plugins/FamoustLottery", "Language.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    /**
     * Copied from FamoustLottery.econ once, when this class is initialized, so later changes to
     * that field are not seen here.
     */
    public static Economy economy = FamoustLottery.econ;
    private FamoustLottery plugin;

    public LotteryCommands(FamoustLottery plugin) {
        this.plugin = plugin;
    }
    /**
     * YamlConfiguration returns null for a missing key, so any key absent from Language.yml at
     * construction makes that message null here.
     */
    private String err_need_permission = cfg.getString("err_need_permission");
    private String err_need_player = cfg.getString("err_need_player");
    private String err_need_money = cfg.getString("err_need_money");
    private String err_need_command = cfg.getString("err_need_command");
    private String err_already_buy = cfg.getString("err_already_buy");
    private String player_successfull_buy = cfg.getString("player_successfull_buy");
    private String player_successfull_reload = cfg.getString("player_successfull_reload");
    private String cmd_lottery_players = cfg.getString("cmd_lottery_players");
    private String cmd_lottery_price = cfg.getString("cmd_lottery_price");
    private String cmd_lottery_jackpot = cfg.getString("cmd_lottery_jackpot");
    private String cmd_help_lottery = cfg.getString("cmd_help_lottery");
    private String cmd_help_help = cfg.getString("cmd_help_help");
    private String cmd_help_version = cfg.getString("cmd_help_version");
    private String cmd_help_buy = cfg.getString("cmd_help_buy");
    // Ticket number -> buyer name
    public static HashMap<Integer, String> buy = new HashMap<Integer, String>();

    /**
     * Matches args[0] case-insensitively against each subcommand in turn and answers with messages
     * only, returning true on every path.
     */
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("lottery")) {
            if (args.length == 0) {
                if (cs.hasPermission("fl.info")) {
                    cs.sendMessage(cmd_lottery_players + " " + buy.size());
                    cs.sendMessage(cmd_lottery_price + " " + plugin.getConfig().getInt("Price"));
                    // The jackpot is the number of tickets sold times Price, for example 3 tickets
                    // at a Price of 100 give 300.
                    cs.sendMessage(cmd_lottery_jackpot + " " + buy.size() * plugin.getConfig().getInt("Price"));
                    return true;
                } else {
                    cs.sendMessage(err_need_permission);
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("help")) {
                if (cs.hasPermission("fl.help")) {
                    cs.sendMessage("§6-------- §eFamoustLottery Commands §6--------");
                    cs.sendMessage("§6/lottery: " + cmd_help_lottery);
                    cs.sendMessage("§6/lottery help: " + cmd_help_help);
                    cs.sendMessage("§6/lottery version: " + cmd_help_version);
                    cs.sendMessage("§6/lottery buy: " + cmd_help_buy);
                    return true;
                } else {
                    cs.sendMessage(err_need_permission);
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("buy")) {
                if (cs.hasPermission("fl.buy")) {
                    if (cs instanceof Player) {
                        int price = plugin.getConfig().getInt("Price");
                        double balance = economy.getBalance(cs.getName());
                        // Each player name may hold only one ticket per round, checked by scanning
                        // the map's values.
                        if (buy.containsValue(cs.getName())) {
                            cs.sendMessage(err_already_buy);
                            return true;
                        } else if (price > balance) {
                            cs.sendMessage(err_need_money);
                            return true;
                        } else {
                            // The money is withdrawn before the ticket is recorded.
                            economy.withdrawPlayer(cs.getName(), price);
                            // Ticket numbers are the map size at purchase time, so keys stay 0, 1,
                            // 2 and so on, and RandomLottery draws a key in that range.
                            int ticketNumber = buy.size();
                            buy.put(ticketNumber, cs.getName());
                            cs.sendMessage(player_successfull_buy);
                            return true;
                        }
                    } else {
                        cs.sendMessage(err_need_player);
                        return true;
                    }
                } else {
                    cs.sendMessage(err_need_permission);
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("version")) {
                cs.sendMessage("§6---------- §eFamoustLottery §6----------");
                cs.sendMessage("§bDeveloper: §eJordan Miller");
                cs.sendMessage("§bVersion: §e2.0");
                cs.sendMessage("§bWebsite: §ehttp://lottery-plugin.example/");
                cs.sendMessage("§eFor the help page type §4/lottery help§e.");
                return true;
            } else {
                cs.sendMessage(err_need_command);
                return true;
            }
        }
        // Commands with other names also return true, so no usage message is shown for them.
        return true;
    }
}
