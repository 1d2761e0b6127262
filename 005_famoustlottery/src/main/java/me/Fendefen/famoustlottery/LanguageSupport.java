/*
 * Writes the default message text for every language key into Language.yml. Keys already in the
 * file keep their values. The command and draw classes each read this same file when they are
 * constructed, so loadLanguage needs to run before those objects are created for their messages to
 * come from the file.
 */
package me.Fendefen.famoustlottery;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageSupport {

    private FileConfiguration customConfig = null;
    private FamoustLottery plugin;

    public LanguageSupport(FamoustLottery plugin) {
        this.plugin = plugin;
    }
    /**
     * The file is read when this object is created, so loadLanguage works on whatever the file
     * held at that moment.
     */
    File file = new File("plugins/FamoustLottery", "Language.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    private FileConfiguration newConfig = null;

    public void loadLanguage() {
        cfg.addDefault("err_need_permission", "§4You dont have permission to perform this command.");
        cfg.addDefault("err_need_player", "§4You must be a player to perform this command.");
        cfg.addDefault("err_need_money", "§4You dont have enough money.");
        cfg.addDefault("err_need_buyer", "§eNobody bought a Ticket this round.");
        cfg.addDefault("err_need_command", "§4No command found");
        cfg.addDefault("err_already_buy", "§4You have already bought a Ticket.");
        cfg.addDefault("broadcast_winner", "§eThe winner in this round is §4");
        cfg.addDefault("player_successfull_buy", "§eYou have bought a Ticket. Good luck.");
        cfg.addDefault("player_successfull_reload", "§eReload successfull.");
        cfg.addDefault("cmd_lottery_players", "§6Current number of players this round:");
        cfg.addDefault("cmd_lottery_price", "§6Price for a ticket:");
        cfg.addDefault("cmd_lottery_jackpot", "§6Current jackpot:");
        cfg.addDefault("cmd_help_lottery", "§eView lottery informations.");
        cfg.addDefault("cmd_help_help", "§eView this help page.");
        cfg.addDefault("cmd_help_version", "§eView the information of this plugin.");
        cfg.addDefault("cmd_help_buy", "§eBuys a Ticket.");
        // With copyDefaults on, save writes every default whose key is missing from the file and
        // leaves existing values untouched.
        cfg.options().copyDefaults(true);
        try {
            cfg.save(file);
        } catch (IOException ex) {
            // A failed save is only logged, and the defaults then exist in memory only.
            Logger.getLogger(LanguageSupport.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
