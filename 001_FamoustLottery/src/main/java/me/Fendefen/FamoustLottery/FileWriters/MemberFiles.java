package me.Fendefen.FamoustLottery.FileWriters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.Fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class MemberFiles {

	public MemberFiles(FLMain plugin) {
		this.plugin = plugin;
	}

	private static FLMain plugin;

	public static Economy economy = FLMain.econ;

	private static int x = 0;


	private static HashMap<UUID, Integer> Member_Money = new HashMap();
	private static HashMap<String, Integer> MMM = new HashMap();

	private static HashMap<UUID, Integer> Highest_Member = new HashMap();
	private static ArrayList<UUID> HMember = new ArrayList();

	private static ArrayList<UUID> Members = new ArrayList();

	public static void createMemberShip(UUID id, Integer MoneyPayed) {
		if (!Member_Money.containsKey(id)) {
			MoneyCalculator(MoneyPayed);
			checkhighestMember(id, MoneyPayed);
			Member_Money.put(id, MoneyPayed);
			Members.add(id);
			MemberCounter();
			return;
		} else {
			addMoneytoMember(id, MoneyPayed);
		}
	}

	public static void addMoneytoMember(UUID id, Integer MoneyPayed) {
		if (!Member_Money.containsKey(id)) {
			createMemberShip(id, MoneyPayed);
			return;
		}

		int c = Member_Money.get(id);
		int y = MoneyPayed;

		int d = c + y;
		checkhighestMember(id, y);
		MoneyCalculator(y);
		Member_Money.put(id, d);

	}

	public static Integer getMoneyfromPlayer(UUID id) {

		int c;
		if (!Member_Money.containsKey(id)) {
			c = 0;
		} else {
			c = Member_Money.get(id);
		}
		return c;

	}

	public static void checkhighestMember(UUID id, int Payed) {

		if (HMember.isEmpty()) {
			newHighestMember(id, Payed);
			return;
		} else {
			int b = getMoneyfromPlayer(id);
			int c = b + Payed;
			int y = Highest_Member.get(HMember.get(0));

			if (c > y) {
				newHighestMember(id, c);
				return;
			}

		}
	}

	public static void newHighestMember(UUID id, Integer Payed) {

		HMember.clear();
		Highest_Member.clear();

		HMember.add(id);
		Highest_Member.put(id, Payed);

	}

	public static UUID getHighestMember() {

		UUID c = HMember.get(0);

		return c;
	}

	public static void MoneyCalculator(Integer newMoney) {
		if (MMM.isEmpty()) {

			MMM.put("Pot", newMoney);

		} else {
			MMM.put("Pot", MMM.get("Pot") + newMoney);
		}
	}

	public static Integer getJackpot() {

		if (MMM.isEmpty()) {
			return 0;
		} else {
			return MMM.get("Pot");
		}
	}

	public static void newRound() {

		Highest_Member.clear();
		HMember.clear();
		Member_Money.clear();
		MMM.clear();
		MemberFiles.x = 0;
		Members.clear();
	}

	public static void MemberCounter() {
		MemberFiles.x++;
	}

	public static Integer getMembers() {
		return x;
	}

	public static Integer getBuyedTickets(UUID id) {
		int c = getMoneyfromPlayer(id);
		int b = plugin.getConfig().getInt("Economy.Price");

		int v = c / b;
		
		if(v == 0){
			return 0;
		}
		
		
		return v;
	}

	public static void closeLottery(Boolean b) {
		
		Bukkit.broadcastMessage(LanguageFiles.getTextfromPath("Announcment.closeLottery", null, null, null));

        if(b){
		Bukkit.getScheduler().cancelTasks(plugin);
        }
		
		// iterate over a copy, members are removed from the list while refunding
		for (UUID ids : new ArrayList<UUID>(Members)) {


			int i = getMoneyfromPlayer(ids);

			Player p = Bukkit.getPlayer(ids);

			if (p != null) {
				economy.depositPlayer(p, i);
				p.sendMessage(LanguageFiles.getTextfromPath("Information.deposit", null, i, null));
			} else {
				OfflinePlayer op = Bukkit.getOfflinePlayer(ids);
				economy.depositPlayer(op, i);
			}

			if (Members.size() == 1) {
				newRound();
				break;
			} else {
				Members.remove(ids);
			}
		}
	}
}
