/*
 * Keeps the state of one lottery round in static fields and draws its winner. Each ticket bought
 * is appended as a UUID line to lotteryPlayers.txt, while Player_Tickets, Players, the counters
 * and the jackpot track the same purchases in memory. getWinnerUUID picks a random line from the
 * file, so a player's chance grows with their ticket count. Limits are read from config.yml once
 * at class load. clearAll resets the round, PayBack refunds each player and then clears it, and
 * onShutdown refunds and saves the recent-winners list to config.yml.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryHandler {
	
	private static FLMain plugin;
	
	public static enum LStatus{
		Open,Closed,Inaktiv
	}
	
	public LotteryHandler(FLMain plugin) {
		LotteryHandler.plugin = plugin;
	}
	
	/**
	 * Null until setLStatus is first called.
	 */
	private static LStatus lotteryStatus;
	
	
	private static File config = new File("plugins/FamoustLottery", "config.yml");
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(config);
	
	private static File lotteryPlayers = new File("plugins/FamoustLottery", "lotteryPlayers.txt");
	
	private static int players = 0;
	private static int buyedtickets = 0;
	/**
	 * These limits are read once at class initialisation; later edits to config.yml do not reach
	 * these fields.
	 */
	private static int minPlayers = cfg.getInt("minPlayers");
	private static int minTickets = cfg.getInt("minTickets");
	private static int maxTickets = cfg.getInt("maxTicketsbyPlayer");
	private static int maxTicketsinLottery = cfg.getInt("maxTicketsinLottery");
	private static double Jackpot = cfg.getDouble("extrainJackpot");


	/**
	 * Player_Tickets holds each buyer's total ticket count; Players lists each buyer once, in
	 * purchase order, and is the list PayBack walks.
	 */
	private static HashMap<UUID,Integer> Player_Tickets = new HashMap<UUID,Integer>();
	private static ArrayList<UUID> Players = new ArrayList<UUID>();
	
	/**
	 * Recent winners as UUID strings, oldest first, capped at ten by addLastWinner.
	 */
	private static List<String> LWinners = cfg.getStringList("Winners.Last");
	
	
	
	
	/**
	 * Both branches write one file line per ticket, but only a first purchase registers the
	 * player. So players counts distinct buyers and buyedtickets counts tickets: buying 2 then 3
	 * gives one player, 5 tickets and five lines. Write errors are swallowed.
	 */
	public static void addTickets(UUID id,Integer tickets,double price){
		if(Player_Tickets.containsKey(id) != true){
			try {
			    BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers,true));
	    		for(int i=0;i < tickets;i++){
	    			out.write(id.toString());
	    			out.newLine();
	    		}
			    out.close();
			} catch (IOException e) {
			}
			// price goes into the jackpot unchanged; it is not multiplied by tickets.
			addJackpot(price);
			addPlayer(id);
			Player_Tickets.put(id,tickets);
			buyedtickets += tickets;
		}else{
			try {
			    BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers,true));
	    		for(int i=0;i < tickets;i++){
	    			out.write(id.toString());
	    			out.newLine();
	    		}
			    out.close();
			} catch (IOException e) {
			}
			int oldTickets = Player_Tickets.get(id);
			int added = tickets.intValue();
			int newTickets = oldTickets + added;
			addJackpot(price);								
			Player_Tickets.put(id,newTickets);
			buyedtickets += tickets;
		}
	}
	
	public static Integer getTickets(UUID id){
		int ticketCount;
		// A UUID with no purchases gives 0.
		if(Player_Tickets.containsKey(id)&& !(Player_Tickets.isEmpty())){
			ticketCount = Player_Tickets.get(id);
		}else{
			ticketCount = 0;
		}
		return ticketCount;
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
		return minPlayers;
	}
	
	
	public static UUID getWinnerUUID(){
		ArrayList<String> playerList = FiletoList();
		if(playerList.isEmpty()){
			return null;
		}
		SecureRandom r = new SecureRandom();
		// Each line is equally likely, so with 3 lines for A and 1 for B, A wins with chance 3/4;
		// an empty or unreadable file returns null above.
		int i = r.nextInt(playerList.size());
		String playerId = playerList.get(i);
		return UUID.fromString(playerId);
	}
	
	/**
	 * A repeat winner moves to the end. A new winner is appended, and index 0 is dropped first
	 * when ten are stored, so the list keeps the ten latest distinct winners.
	 */
	public static void addLastWinner(UUID id){
		if(LWinners.contains(id.toString())){
			LWinners.remove(id.toString());
			LWinners.add(id.toString());
		}else{
			if(LWinners.isEmpty()){
				LWinners.add(id.toString());
			}else{
				if(LWinners.size() == 10){
					LWinners.remove(0);
					LWinners.add(id.toString());
				}else{
					LWinners.add(id.toString());
				}
			}
		}
	}
	
	
	/**
	 * Position 0 is the oldest stored winner; an index outside the list returns null instead of
	 * throwing.
	 */
	public static String getLastWinner(Integer position){
		String winner;
		try{
			winner = LWinners.get(position);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
		return winner;
	}
	
	public static Boolean broadcastBuy(){
		if(cfg.getBoolean("broadcastbuy")){
			return true;
		}else{
			return false;
		}
	}
	
	
	public static void addJackpot(Double toadd){
		double old =  Jackpot;
		double current = old+toadd;
		Jackpot = current;
	}
	
	public static void setJackpot(Double money) {
		Jackpot = money;
	}
	
	public static Double getJackpot(){
		return Jackpot;
	}
	
	/**
	 * Refund is tickets times the configured price; in item mode the price is read as a whole
	 * number, so 2.5 counts as 2.
	 */
	public static Double getPayed(UUID id){
		int tickets = getTickets(id);
		double price = cfg.getDouble("price");
		if(!cfg.getBoolean("useEconomy")){
			price = cfg.getInt("price");
		}
		return tickets*price;
	}
	
	public static Integer getMaxTickets(){
		return maxTickets;
		
	}
	
	
	public static Boolean hasMaxTickets(UUID id){
		int i = getTickets(id);
		// A limit of -1 means no per-player cap; with a limit of 5, a player holding 5 tickets
		// gets true.
		if(i >= maxTickets && maxTickets != -1){
			return true;
		}else{
			return false;
		}
	}
	
	public static Integer getminTickets(){
		return minTickets;
	}
	
	public static Integer getmaxTicketsinLottery(){
		return maxTicketsinLottery;
		}
	
	public static Integer getBoughtTickets(){
		return buyedtickets;
	}
	

	public static LStatus getLStatus(){
		return lotteryStatus;
	}
	
	public static void setLStatus(LStatus lst){
		lotteryStatus = lst;
	}

	public static ArrayList<String> FiletoList(){
		ArrayList<String> playerList = new ArrayList<String>();
		try {
			// A missing file throws FileNotFoundException, which is caught, leaving an empty list.
			BufferedReader in = new BufferedReader(new FileReader(lotteryPlayers));
			String line;
			while((line = in.readLine()) != null){
				playerList.add(line);
			}
			in.close();
			return playerList;
		} catch (IOException e) {
		}
		return playerList;
	}
	
	
	public static void clearAll(){
		try {
			// Opening without append truncates the file, discarding every ticket line.
			BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers));
			out.write("");
			out.close();
		} catch (IOException e) {
		}
		Player_Tickets.clear();		// - CLEAR MAP
		setJackpot(0.0);
		setPlayers(0);
		buyedtickets = 0;
		Players.clear();
		
	}
	
	public static void PayBack(Boolean cancelTasks){
		Bukkit.broadcastMessage(LanguageFiles.getAClose());
		if(cancelTasks){
			// Stops every scheduled task of this plugin before the refunds.
			Bukkit.getScheduler().cancelTasks(plugin);
		}
		
		// iterate over a copy, since players are removed from the list while paying back
		for(UUID ids: new ArrayList<UUID>(Players)){
			Player p = Bukkit.getPlayer(ids);
			double payed = getPayed(ids);
			if (p != null) {
					// Online players get items of the config "itemid", offline ones of
					// plugin.getItemID(); in item mode an offline refund becomes a claim.
					EconomyHandler.depositPlayer(p, payed,cfg.getInt("itemid"));
					p.sendMessage(LanguageFiles.getPayBack(payed));
			}else{
				// set a Claim if player is offline
				OfflinePlayer ofp = Bukkit.getOfflinePlayer(ids);
				EconomyHandler.depositPlayer(ofp, payed,plugin.getItemID());
			}
			// Reaching the last remaining player triggers clearAll, which resets tickets, jackpot
			// and counters; with no players the loop never runs, so nothing is cleared.
			if(Players.size() == 1){
				
				clearAll();
				
				break;
			}else{
				Players.remove(ids);
			}
		}
	}
	
	/**
	 * Refunds without cancelling tasks, then stores the recent winners in config.yml so the list
	 * is there on the next load.
	 */
	public static void onShutdown(){
		PayBack(false);
		
		String[] Lwinners = LWinners.toArray(new String[LWinners.size()]);
		
		cfg.set("Winners.Last", Lwinners);
		
		try {
			cfg.save(config);
		} catch (IOException ex) {
			Logger.getLogger(LotteryHandler.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
