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
	
	private static int x = 0;
	static File f = new File("plugins/FamoustLottery","config.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
	private static HashMap<String, Integer> Member_Money = new HashMap<String, Integer>();
	private static ArrayList<Integer> MMM = new ArrayList<Integer>();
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
		int r, l, t;
		if(!Member_Money.containsKey(PlayerName)){
			createMemberShip(PlayerName, MoneyPayed);
		}else{
			r = Member_Money.get(PlayerName);
			l = MoneyPayed;
			t = r + l;
			Member_Money.remove(PlayerName);
			checkhighestMember(PlayerName, t);
			MoneyCalculator(l);
			Member_Money.put(PlayerName, t);
		}

	}
	
	public static Integer getMoneyfromPlayer(String PlayerName){
		int r;
		if(!Member_Money.containsKey(PlayerName)){
			r = 0;
		}else{
			r = Member_Money.get(PlayerName);
		}
		return r;
	}
	
	
	public static void checkhighestMember(String PlayerName, int  Payed){
		if(HMember.isEmpty()){
			newHighestMember(PlayerName, Payed);
			return;
		}else{
			int moop = getMoneyfromPlayer(PlayerName);
			int p = moop + Payed;
			int ppp = Highest_Member.get(HMember.get(0));
			if(p > ppp){
				newHighestMember(PlayerName, p);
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
		String r = HMember.get(0);
		return r;
	}
	
	
	public static void MoneyCalculator(Integer newMoney){
		int r;
		if(MMM.isEmpty()){
			MMM.add(newMoney);
			return;
		}else{
			r = MMM.get(0) + newMoney;
			MMM.remove(0);
			MMM.add(r);
			return;
		}
	}
	
	
	public static Integer getJackpot(){
		if(MMM.isEmpty()){
			return 0;
		}
		return MMM.get(0);
	}
	
	public static void newRound(){
		Highest_Member.clear();
		HMember.clear();
		Member_Money.clear();
		MMM.clear();
		x = 0;
	}
	
	public static void MemberCounter(){
		x++;
	}
	
	public static Integer getMembers(){
		return x;
	}
	
	public static Integer getBuyedTickets(String PlayerName){
		int po = getMoneyfromPlayer(PlayerName);
		int tt = cfg.getInt("Economy.Price");
		int ttt = po / tt;
		if(ttt == 0){
			return 0;
		}else{
			return ttt;
		}
	}
	
	
}
