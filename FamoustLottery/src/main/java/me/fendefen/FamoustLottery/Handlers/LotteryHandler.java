/*
 * Runs one lottery round from static state shared by every caller: a text file with one UUID line
 * per ticket sold, a per-player ticket map, a player list, counters, a jackpot seeded from the
 * configured extra amount, and a list of recent winners loaded from the config. Purchases go
 * through addTickets, which keeps the file, map, counters and jackpot in step. The file is the
 * source for the draw: getWinnerUUID picks one of its lines. draw either pays the jackpot to that
 * player or carries it over, then clears the round and restarts the timers. PayBack refunds
 * players, and onShutdown refunds everyone and saves the winner list.
 */
package me.fendefen.FamoustLottery.Handlers;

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

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class LotteryHandler {
 
    /**
     * Set through setPlugin; draw, PayBack and onShutdown use it, so it must be set before any of
     * them runs.
     */
    private static FamoustLottery plugin;
    /**
     * Stays null until setLStatus is first called.
     */
    private static LStatus lotteryStatus;

	 public static enum LStatus {
	    	Open,
	    	Closed,
	    	Inaktiv;
	    }
	 
	 /**
	  * Each line holds the UUID of one ticket, so a player with 3 tickets appears on 3 lines and
	  * has 3 chances in the draw.
	  */
	 private static File lotteryPlayers = new File("plugins/FamoustLottery", "lotteryPlayers.txt");
	 /**
	  * Counts players separately from the Players list; setPlayers changes only this counter.
	  */
	 private static int players = 0;
	 private static int buyedtickets = 0;
	 /**
	  * Read when the class loads, so the round starts with the configured extra amount.
	  */
	 private static double Jackpot = SettingsManager.getInstance().getConfig().getDouble("extrainJackpot");
	 private static HashMap<UUID, Integer> Player_Tickets = new HashMap<UUID, Integer>();
	 private static ArrayList<UUID> Players = new ArrayList<UUID>();
	 /**
	  * Keeps the most recent winners in order, oldest first; onShutdown writes it back to
	  * "Winners.Last".
	  */
	 private static List<String> LWinners = SettingsManager.getInstance().getConfig().getStringList("Winners.Last");
	
	 /**
	  * Appends one file line per ticket and adds price to the jackpot, so price must be the total
	  * for all tickets bought. Only a first purchase also registers the player, so Players holds
	  * each buyer once; for example, buying 2 tickets and then 3 leaves 5 lines, a map value of 5
	  * and one Players entry.
	  */
	 public static void addTickets(UUID id, Integer tickets, double price){
		 if(!(Player_Tickets.containsKey(id))){
			 try {
					BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
					for(int i = 0; i < tickets; i++){
					out.write(id.toString());
					out.newLine();
					}
					out.close();
				} catch (IOException e) {}
			 LotteryHandler.addJackpot(price);
			 LotteryHandler.addPlayer(id);
			 Player_Tickets.put(id, tickets);
			 buyedtickets += tickets;
			 return;
		 }
		 // Player already has Tickets
		 try {
			BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
			for(int i = 0; i < tickets; i++){
			out.write(id.toString());
			out.newLine();
			}
			out.close();
		 } catch (IOException e) {}
		 int oldTickets = Player_Tickets.get(id);
		 int newTickets = tickets;
		 int total = oldTickets + newTickets;
		 LotteryHandler.addJackpot(price);
		 Player_Tickets.put(id, total);
		 buyedtickets += tickets;
		 return;
	 }
	 
	 /**
	  * Returns 0 for a player who has not bought any tickets.
	  */
	 public static Integer getTickets(UUID id){
			 int count;
			 if(Player_Tickets.containsKey(id) && !Player_Tickets.isEmpty()) count = Player_Tickets.get(id);
			 else count = 0;
			 return count;
	 }
	
	 public static void addPlayer(UUID id){
		 Players.add(id);
		 players++;
	 }
	 
	 public static void setPlayers(Integer amount){
		 players = amount;
	 }
	 
	 public static Integer getPlayers(){
		 return players;
	 }
	
	 public static Integer getminPlayers(){
	 	return SettingsManager.getInstance().getConfig().getInt("minPlayers");
	 }
	
	 /**
	  * Picks uniformly among ticket lines, so each player's chance equals their share of the
	  * tickets. Returns null if the file is empty or cannot be read.
	  */
	 public static UUID getWinnerUUID(){
		ArrayList<String> playerList = FiletoList();
	    if (playerList.isEmpty()) { // No players are in the lottery -> noone can win
	      return null;
	    }

	    SecureRandom random = new SecureRandom();
	    int index = random.nextInt(playerList.size());
	    String playerId = playerList.get(index);
	    return UUID.fromString(playerId);
	 }
	 
	 /**
	  * A winner who is already in the list is moved to the end instead of being added twice. When
	  * the list holds exactly 10 names, the oldest (index 0) is dropped before the new one is
	  * added.
	  */
	 public static void addLastWinner(UUID id){
		 if(LWinners.contains(id.toString())){
			 LWinners.remove(id.toString());
			 LWinners.add(id.toString());
			 return;
		 }
		 else{
			 if(LWinners.isEmpty()){
				LWinners.add(id.toString());
				return;
			 }
			 else{
					if(LWinners.size() == 10){
						LWinners.remove(0);
						LWinners.add(id.toString());
						return;
					}
					else{
						LWinners.add(id.toString());
						return;
					}
			  }
		 }
	  }
	 
	 /**
	  * An out-of-range position returns null instead of throwing.
	  */
	 public static String getLastWinner(Integer position){
		 String winner;
		 try{
				winner = LWinners.get(position);
		 }
		 catch (IndexOutOfBoundsException e) { return null; }
		 return winner;
	 }
	 
	 public static Boolean broadcastBuy(){
		 if(SettingsManager.getInstance().getConfig().getBoolean("broadcastbuy")) return true;
		 return false; 
	 }
	 
	 public static void addJackpot(Double toadd){
		 double old = Jackpot;
		 double current = old+toadd;
		 Jackpot = current;
	 }
	 
	 public static void removefromJackopot(Double toremove){
		 double old = Jackpot;
		 double current = old-toremove;
		 Jackpot = current;
	 }
	 
	 public static void setJackpot(Double money){
		 Jackpot = money;
	 }
	 
	 public static Double getJackpot(){
		 return Jackpot;
	 } 
	
	 /**
	  * Uses the price configured at call time: 3 tickets at 10.0 gives 30.0.
	  */
	 public static Double getPayed(UUID id){
		int tickets = getTickets(id);
		double price = SettingsManager.getInstance().getConfig().getDouble("price");
		return tickets*price;
	 }
	
	 public static Integer getMaxTickets(){
		 return SettingsManager.getInstance().getConfig().getInt("maxTicketsbyPlayer");
	 }
	 
	 /**
	  * A configured maximum of -1 means there is no limit. With a maximum of 5, a player holding 5
	  * tickets is at the limit.
	  */
	 public static Boolean hasMaxTickets(UUID id){
		int i = getTickets(id);
		if(i >= getMaxTickets() && getMaxTickets() != -1) return true;
		return false;
	 }
	
	 public static Integer getminTickets(){
	 	return SettingsManager.getInstance().getConfig().getInt("minTickets");
	 }
	
	 public static Integer getmaxTicketsinLottery(){
		 return SettingsManager.getInstance().getConfig().getInt("maxTicketsinLottery");
	}
	
	 public static Integer getBoughtTickets(){
		 return buyedtickets;
	}
	
	 public static LStatus getLStatus(){
		 return lotteryStatus;
	 }
	
	 public static void setLStatus(LStatus status){
		 lotteryStatus = status;
	 }
	
	 /**
	  * On a missing file or a read error, this returns whatever lines were read so far, which may
	  * be none.
	  */
	 public static ArrayList<String> FiletoList(){
		 ArrayList<String> playerList = new ArrayList<String>();
		 try {
			 BufferedReader in = new BufferedReader(new FileReader(lotteryPlayers));
				String line;
				while((line = in.readLine()) != null){
					 playerList.add(line);
				 }
				in.close();
				return playerList;
		} catch (IOException e) {}
		 return playerList;
	 }
	
	 public static void setPlugin(FamoustLottery pl){
		 plugin = pl;
	 }
	 
	 /**
	  * Opening the file without append truncates it, which empties the ticket pool. This also
	  * zeroes the jackpot, so callers that carry money over must call setJackpot afterwards.
	  */
	 public static void clearAll(){
		 try {
			BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers));
			out.write("");
			out.close();
		 } catch (IOException e) {}
		 Player_Tickets.clear();
		 buyedtickets = 0;
		 setJackpot(0.0);
		 setPlayers(0);
		 Players.clear();
	 }
	
	 public static void draw(){
		 Bukkit.getScheduler().cancelTask(FamoustLottery.taskid1);
		 LotteryHandler.setLStatus(LStatus.Inaktiv);
		 
		 // The carried amount can exclude the configured extra: a jackpot of 150 with an extra of
		 // 50 carries 100.
		 Double jackpotLeft = getJackpot();
		 if(SettingsManager.getInstance().getConfig().getBoolean("clearextrainJackpot")){
			 jackpotLeft = jackpotLeft - SettingsManager.getInstance().getConfig().getDouble("extrainJackpot");
		 }
		 
		 UUID id = LotteryHandler.getWinnerUUID();

		   // Aborts the draw when there are no players, too few players, or too few tickets. Money
		   // beyond the seed amount is carried over; otherwise a no-players message is sent.
		   if (LotteryHandler.getPlayers().intValue() == 0 || LotteryHandler.getminPlayers().intValue() > LotteryHandler.getPlayers().intValue() || LotteryHandler.getminTickets().intValue() > LotteryHandler.getBoughtTickets()) {
			   if(!(LotteryHandler.getJackpot().doubleValue() == SettingsManager.getInstance().getConfig().getDouble("extrainJackpot"))){
					MessageManager.getInstance().broadcastFMessage("announcments.jackpotintonextround", "FamoustLottery.buy", "%amount-" + jackpotLeft);
					LotteryHandler.clearAll();
					// This must come after clearAll, which would otherwise reset the carried
					// amount to 0.
					LotteryHandler.setJackpot(jackpotLeft);
					LotteryCounter2.newStart();
					plugin.startNextTimer();
					return;
			   }
			   
				MessageManager.getInstance().broadcastFMessage("announcments.noplayers", "FamoustLottery.buy");
			    LotteryHandler.clearAll();
			    LotteryCounter2.newStart();
			    plugin.startNextTimer();
			    return;
		   }
		   
			// Rolls below the threshold carry the jackpot over. With 20 tickets and a percent of
			// 25, the threshold is 5, so rolls 5 to 19 (75%) pay out.
			int jackpotRoll = new SecureRandom().nextInt(buyedtickets);
			int percent = SettingsManager.getInstance().getConfig().getInt("jackpotintonextround");
 	        int threshold = buyedtickets * percent / 100;
 	        if (jackpotRoll >= threshold){ 
				Player p = Bukkit.getPlayer(id);
				OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
				// Ticket count and jackpot are read here, before clearAll resets them. The winner
				// receives the full jackpot, not jackpotLeft.
				MessageManager.getInstance().broadcastFMessage("announcments.winner", "FamoustLottery.buy", new StringBuilder().append("%player-").append(ofp.getName()).toString(), new StringBuilder().append("%tickets-").append(LotteryHandler.getTickets(id)).toString(), new StringBuilder().append("%amount-").append(LotteryHandler.getJackpot()).toString());
				EconomyHandler.depositPlayer(ofp, LotteryHandler.getJackpot(), plugin.getItemID());
				LotteryHandler.addLastWinner(id);
				LotteryHandler.clearAll();
				LotteryCounter2.newStart();
				plugin.startNextTimer();
				return;
 	        }

			MessageManager.getInstance().broadcastFMessage("announcments.jackpotintonextround", "FamoustLottery.buy", "%amount-" + jackpotLeft);
 	        LotteryHandler.clearAll();
 	        LotteryHandler.setJackpot(jackpotLeft);
 	        LotteryCounter2.newStart();
 	        plugin.startNextTimer();
 	        return;
	 }
	 
	 /**
	  * Refunds each player according to their current ticket count. Online players also get a
	  * message; offline players are paid through the plugin's item id.
	  */
	 public static void PayBack(Boolean cancelTasks){
		MessageManager.getInstance().broadcastMessage("announcments.close", "FamoustLottery.buy");
	 	if(cancelTasks){
	 	 Bukkit.getScheduler().cancelTasks(plugin);
	 	}
	 	// Iterates over a copy so that removing entries from Players inside the loop is allowed.
	 	// Player_Tickets stays intact until the last player, so getPayed still works for everyone.
	 	for(UUID ids : new ArrayList<UUID>(Players)){
	 		Player p = Bukkit.getPlayer(ids);
	 		double payed = getPayed(ids);
	 		if(p != null){
	 			EconomyHandler.depositPlayer(p, payed, SettingsManager.getInstance().getConfig().getInt("itemid"));
	 			MessageManager.getInstance().sendFMessage("info.payback",p, new StringBuilder().append("%money-").append(payed).toString());
	 		}  
	 		else{
	 			OfflinePlayer ofp = Bukkit.getOfflinePlayer(ids);
	 			EconomyHandler.depositPlayer(ofp, payed, plugin.getItemID());
	 		}
	 		// When only one player is left, clearAll resets the whole round and the loop ends.
	 		if(Players.size() == 1){
	 			LotteryHandler.clearAll();
	 			break;
	 		}
	 		else{
	 			Players.remove(ids);
	 		}
	 	}
	 }
	 
	 /**
	  * Refunds without cancelling tasks, then saves the winner list as an array and restarts both
	  * counters.
	  */
	 public static void onShutdown(){
		 PayBack(false);
		 String[] Lwinners = LWinners.toArray(new String[LWinners.size()]);
		 SettingsManager.getInstance().getConfig().set("Winners.Last", Lwinners);
		 SettingsManager.getInstance().saveConfig();
		 LotteryCounter1.newStart();
		 LotteryCounter2.newStart();
	 }
}
