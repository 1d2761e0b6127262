/*
 * Keeps the per-round lottery state in static fields: how much each player has paid, the running
 * jackpot, the current top payer and the member count. Purchases go through addMoneytoMember or
 * createMemberShip, which update the jackpot and the top payer together. newRound clears
 * everything when the round counter settles a round.
 */
package me.Fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.Fendefen.FamoustLottery.FLMain;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MemberFiles {

	
	private static FLMain plugin;
	public MemberFiles(FLMain plugin) {
		MemberFiles.plugin = plugin;
    }
	
	private static int players = 0;
	static File configFile = new File("plugins/FamoustLottery","config.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
	private static HashMap<String, Integer> Member_Money = new HashMap<String, Integer>();
	/**
	 * A single-element list used as the running jackpot total; an empty list means 0.
	 */
	private static ArrayList<Integer> jackpot = new ArrayList<Integer>();
	/**
	 * Together with HMember, holds at most one entry: the current top payer and that player's
	 * total.
	 */
	private static HashMap<String, Integer> Highest_Member = new HashMap<String, Integer>();
	private static ArrayList<String> HMember = new ArrayList<String>();
	

	public static void createMemberShip(String PlayerName, Integer MoneyPayed ){
		if(!Member_Money.containsKey(PlayerName)){
			MoneyCalculator(MoneyPayed);
			checkhighestMember(PlayerName, MoneyPayed);
			Member_Money.put(PlayerName, MoneyPayed);
			MemberCounter();
		}else{
			addMoneytoMember(PlayerName, MoneyPayed);
			
		}

	}
	
	public static void addMoneytoMember(String PlayerName, Integer MoneyPayed){
		int current, total;
		if(!Member_Money.containsKey(PlayerName)){
			createMemberShip(PlayerName, MoneyPayed);
		}else{
			current = Member_Money.get(PlayerName);
			total = current + MoneyPayed;
			// Removing the old entry first makes getMoneyfromPlayer return 0 inside
			// checkhighestMember, so the payment is not counted twice: with 20 paid and 10 more,
			// 30 is compared, not 50.
			Member_Money.remove(PlayerName);
			checkhighestMember(PlayerName, total);
			MoneyCalculator(MoneyPayed);
			Member_Money.put(PlayerName, total);
		}

	}
	
	public static Integer getMoneyfromPlayer(String PlayerName){
		int payed;
		if(!Member_Money.containsKey(PlayerName)){
			payed = 0;
		}else{
			payed = Member_Money.get(PlayerName);
		}
		return payed;
	}
	
	
	public static void checkhighestMember(String PlayerName, int  Payed){
		if(HMember.isEmpty()){
			newHighestMember(PlayerName, Payed);
			return;
		}else{
			int alreadyPayed = getMoneyfromPlayer(PlayerName);
			int newTotal = alreadyPayed + Payed;
			int highest = Highest_Member.get(HMember.get(0));
			// The comparison is strictly greater, so on a tie the earlier leader keeps the lead.
			if(newTotal > highest){
				newHighestMember(PlayerName, newTotal);
				return;
			}
		}
		
	}
	
	public static void newHighestMember(String PlayerName, Integer Payed){
		HMember.clear();
		Highest_Member.clear();
		HMember.add(PlayerName);
		Highest_Member.put(PlayerName, Payed);
	}
	
	public static String getHighestMember(){
		// Throws IndexOutOfBoundsException when nobody has paid this round; the round counter
		// calls it only when there are members.
		return HMember.get(0);
	}
	
	
	public static void MoneyCalculator(Integer newMoney){
		int current;
		if(jackpot.isEmpty()){
			jackpot.add(newMoney);
			return;
		}else{
			current = jackpot.get(0) + newMoney;
			jackpot.remove(0);
			jackpot.add(current);
			return;
		}
	}
	
	
	public static Integer getJackpot(){
		if(jackpot.isEmpty()){
			return 0;
		}
		return jackpot.get(0);
	}
	
	public static void newRound(){
		Highest_Member.clear();
		HMember.clear();
		Member_Money.clear();
		jackpot.clear();
		players = 0;
	}
	
	public static void MemberCounter(){
		players++;
	}
	
	public static Integer getMembers(){
		return players;
	}
	
	public static Integer getBuyedTickets(String PlayerName){
		int payed = getMoneyfromPlayer(PlayerName);
		int price = cfg.getInt("Economy.Price");
		// Integer division truncates, e.g. 25 paid at price 10 counts as 2 tickets; the price
		// comes from the config loaded when the class loads.
		int tickets = payed / price;
		if(tickets == 0){
			return 0;
		}else{
			return tickets;
		}
	}
	
	
}
