package me.Fendefen.FamoustLottery.FileWriters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.Fendefen.FamoustLottery.Commands.CMDMain;
import me.Fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps the round state in static fields: tickets per player, the jackpot and the participants.
 * The draw file holds one UUID line per ticket, so every ticket is one chance.
 */
public class MemberFiles {
    
    private static FLMain plugin;
    
    public MemberFiles(FLMain plugin) {
        this.plugin = plugin;
    }
    
    //Needed vars
    public static Economy economy = FLMain.econ;
    private static File config = new File("plugins/FamoustLottery", "config.yml");
    private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(config);
    private static File lotteryPlayers = new File("plugins/FamoustLottery", "lotteryPlayers.txt");
    private static int players = 0;
    /**
     * Read once when the class loads, and used for both the jackpot and the refunds.
     */
    private static int TicketPrice = cfg.getInt("Economy.Price");
    private static int Jackpot;
    private static HashMap<UUID, Integer> Player_Tickets = new HashMap<UUID, Integer>();
    private static ArrayList<UUID> Players = new ArrayList<UUID>();
    /**
     * Loaded when the class loads and written back in onShutdown.
     */
    private static List<String> LWinners = cfg.getStringList("Winners.Last");
    
    //This method will add the tickets to the player and write one line per ticket to the draw file
    public static void addTickets(UUID id, Integer tickets) {
        // Only a first purchase counts the player as a participant. Later purchases only add
        // tickets and jackpot.
        if (!Player_Tickets.containsKey(id)) {
            
            try {
            // Append mode keeps the tickets already in the draw file.
            BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
            for (int i = 0; i<tickets; i++) {
            out.write(id.toString());
            out.newLine();
            }
            out.close();
            } catch(IOException e) {
            }
            
            // For example, 3 tickets at a price of 10 add 30 to the jackpot.
            addJackpot(tickets*TicketPrice);
            addPlayer(id, tickets);
            Player_Tickets.put(id, tickets);
        }
        else {
            
            try {
            BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
            for (int i = 0; i<tickets; i++) {
            out.write(id.toString());
            out.newLine();
            }
            out.close();
            } catch(IOException e) {
            }
            
            int owned = Player_Tickets.get(id);
            int total = owned+tickets;
            addJackpot(tickets*TicketPrice);
            Player_Tickets.put(id, total);
        }
    }
    //This method will return the number of tickets the player has
    public static Integer getTickets(UUID id) {
        int count;
        if (!Player_Tickets.containsKey(id)) {
            count = 0;
        }
        else {
            count = Player_Tickets.get(id);
        }
        return count;
    }
    //Method to add a player to the list of participants of this round
    public static void addPlayer(UUID id, Integer tickets) {
        Players.add(id);
        players++;
    }
    //This method will set the number of currently playing players
    public static void setPlayers(Integer amount) {
        players = amount;
    }
    //This method will return the number of currently players
    public static Integer getPlayers() {
        return players;
    }
    //This method will return the UUID of the random selected winner
    public static UUID getWinnerUUID() {
        ArrayList<String> playerList = FiletoList();
        SecureRandom r = new SecureRandom();
        // A player with 3 of 4 lines wins with a chance of 3/4. nextInt needs a non-empty list, so
        // the caller checks getPlayers() first.
        int i = r.nextInt(playerList.size());
        String winner = playerList.get(i);
        return UUID.fromString(winner);
    }
    //This method will add a winner to the winnerlist. The oldest winner is removed once there are ten.
    public static void addLastWinner(UUID id) {
        // A repeat winner moves to the end, so the list stays oldest first without duplicates.
        if (LWinners.contains(id.toString())) {
        LWinners.remove(id.toString());
        LWinners.add(id.toString());
        }
        else if(LWinners.isEmpty()) {
            LWinners.add(id.toString());
        }
        else {
            // At 10 entries the oldest one, at index 0, is dropped before the new one is added.
            if (LWinners.size() == 10) {
                LWinners.remove(0);
                LWinners.add(id.toString());
            }
            else {
                LWinners.add(id.toString());
            }
        }
    }
    //This method will return the last winner at the given position, or null if there is none
    public static String getLastWinner(Integer position) {
        try {
            // With 10 entries, position 10 gives null.
            return LWinners.get(position);
        }
        catch (java.lang.IndexOutOfBoundsException e) {
            return null;
        }
    }
    //This method will add money to the totel jackpot
    public static void addJackpot(Integer toadd) {
        int old = Jackpot;
        int current = old + toadd;
        Jackpot = current;
    }
    //This method will set your jackpot to an integer
    public static void setJackpot(Integer money) {
        Jackpot = money;
    }
    //This methos will return you the jackpot
    public static Integer getJackpot() {
        return Jackpot;
    }
    //This method will return you how much money someone payed for his tickets
    public static Integer getPayed(UUID id) {
        int tickets = getTickets(id);
        // The refund uses the current price. For example, 3 tickets at 10 refund 30.
        return tickets*TicketPrice;
    }
    //This method will read all ticket entries (one UUID per ticket) from the draw file into an ArrayList
    public static ArrayList<String> FiletoList() {
        ArrayList<String> playerList = new ArrayList<String>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(lotteryPlayers));
            String line;
            while ((line = in.readLine()) != null) {
                playerList.add(line);
            }
            in.close();
        } catch(IOException e) {
        }
        return playerList;
    }
    //This methdo will clear all important vars and does what the name say :)
    public static void clearAll() {
        
        try {
        // Without the append flag this truncates the draw file.
        BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers));
        out.write("");
        out.close();
        } catch(IOException e) {
        }
        
        Player_Tickets.clear();
        setJackpot(0);
        setPlayers(0);
        Players.clear();
    }
    //This method will pay back all tickets!
    public static void PayBack(Boolean cancelTasks) {
        Bukkit.broadcastMessage(CMDMain.formateString(LanguageFiles.getText("Announcment.closeLottery", null, null, null)));
        if (cancelTasks) {
            Bukkit.getScheduler().cancelTasks(plugin);
        }
        // A copy is iterated because Players shrinks inside the loop.
        for (UUID ids:new ArrayList<UUID>(Players)) {
                Player p = Bukkit.getPlayer(ids);
                int payout = getPayed(ids);
                if (p!=null) {
                    economy.depositPlayer(p , payout);
                    p.sendMessage(CMDMain.formateString(LanguageFiles.getText("Information.deposit", null, payout, null)));
                }
                else {
                    OfflinePlayer op = Bukkit.getOfflinePlayer(ids);
                    economy.depositPlayer(op , payout);
                }
                // For the last participant the payout is already read, so clearAll can reset
                // tickets, jackpot and file.
                if (Players.size() == 1) {
                    clearAll();
                    break;
                }
                Players.remove(ids);
        }
    }
    //This methode is for safe the last rounded winners on a proper stop and the payedback stuff.
    public static void onShutdown() {
        // Refunds the open round before saving. false leaves task cancelling to the caller.
        PayBack(false);
        // Stored as an array under Winners.Last in config.yml.
        String[] Lwinners = LWinners.toArray(new String[LWinners.size()]);
        cfg.set("Winners.Last", Lwinners);
        try {
            cfg.save(config);
        } catch (IOException ex) {
            Logger.getLogger(MemberFiles.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
   
    
}
