/*
 * Draws one lottery winner each time it runs. It picks a random ticket number from the map that
 * LotteryCommands fills, broadcasts the winner's name, pays that name the whole jackpot and clears
 * the map for a new round.
 */
package me.Fendefen.famoustlottery;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import me.Fendefen.famoustlottery.Commands.LotteryCommands;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RandomLottery implements Runnable {

    File file = new File("plugins/FamoustLottery", "Language.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    public static Economy economy = FamoustLottery.econ;
    private String err_need_buyer = cfg.getString("err_need_buyer");
    private String broadcast_winner = cfg.getString("broadcast_winner");
    /**
     * This refers to the same map object that purchases fill, not a copy.
     */
    public HashMap<Integer, String> buy = LotteryCommands.buy;
    private FamoustLottery plugin;

    public RandomLottery(FamoustLottery plugin) {
        this.plugin = plugin;
    }

    public void run() {
        if (buy.isEmpty()) {
            Bukkit.broadcastMessage("§f[§bLottery§f]" + err_need_buyer);
            return;
        } else {
            Random r = new Random();
            // Keys run from 0 to size-1, so with 4 tickets i is 0 to 3 and always matches a sold
            // ticket.
            int i = r.nextInt(buy.size());
            String name = buy.get(i);
            Bukkit.getServer().getPlayer(name);

            // The jackpot is every ticket sold this round
            double jackpot = buy.size() * plugin.getConfig().getInt("Price");
            Bukkit.broadcastMessage("§f[§bLottery§f]" + broadcast_winner + name + "§e.");
            economy.depositPlayer(name, jackpot);
            // Clearing the map ends the round, and ticket numbering starts again at 0.
            buy.clear();
        }
    }
}
