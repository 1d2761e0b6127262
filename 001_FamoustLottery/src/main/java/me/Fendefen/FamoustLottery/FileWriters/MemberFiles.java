/*
 * Holds the state of the current lottery round in static memory only. That state is each member's
 * paid total, the jackpot, a single current leader, the member list and a member count. A payment
 * enters through createMemberShip or addMoneytoMember, which update the leader and the jackpot
 * before storing the new total. newRound clears everything between rounds, and closeLottery
 * refunds every member their total.
 */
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

	private static int players = 0;


	/**
	 * Maps each member's UUID to the total they paid this round.
	 */
	private static HashMap<UUID, Integer> Member_Money = new HashMap();
	private static HashMap<String, Integer> jackpot = new HashMap();

	/**
	 * Holds at most one entry, the current leader, set only by newHighestMember.
	 */
	private static HashMap<UUID, Integer> Highest_Member = new HashMap();
	private static ArrayList<UUID> HMember = new ArrayList();

	private static ArrayList<UUID> Members = new ArrayList();

	public static void createMemberShip(UUID id, Integer MoneyPayed) {
		if (!Member_Money.containsKey(id)) {
			// checkhighestMember runs before the put, so it sees 0 already paid and compares this
			// first payment alone.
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

		int current = Member_Money.get(id);

		int total = current + MoneyPayed;
		// Called before the put, so getMoneyfromPlayer still returns the old total.
		checkhighestMember(id, MoneyPayed);
		MoneyCalculator(MoneyPayed);
		Member_Money.put(id, total);

	}

	public static Integer getMoneyfromPlayer(UUID id) {

		int payed;
		if (!Member_Money.containsKey(id)) {
			payed = 0;
		} else {
			payed = Member_Money.get(id);
		}
		return payed;

	}

	/**
	 * The strict comparison keeps the earlier leader on a tie. If A pays 100, B then pays 150 and
	 * A adds 60, then B leads with 150 and A overtakes with 160.
	 */
	public static void checkhighestMember(UUID id, int Payed) {

		if (HMember.isEmpty()) {
			newHighestMember(id, Payed);
			return;
		} else {
			int alreadyPayed = getMoneyfromPlayer(id);
			int newTotal = alreadyPayed + Payed;
			int highest = Highest_Member.get(HMember.get(0));

			if (newTotal > highest) {
				newHighestMember(id, newTotal);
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

	/**
	 * Needs at least one payment this round, because get(0) throws on an empty list.
	 */
	public static UUID getHighestMember() {

		return HMember.get(0);
	}

	public static void MoneyCalculator(Integer newMoney) {
		if (jackpot.isEmpty()) {

			jackpot.put("Pot", newMoney);

		} else {
			jackpot.put("Pot", jackpot.get("Pot") + newMoney);
		}
	}

	public static Integer getJackpot() {

		if (jackpot.isEmpty()) {
			return 0;
		} else {
			return jackpot.get("Pot");
		}
	}

	public static void newRound() {

		Highest_Member.clear();
		HMember.clear();
		Member_Money.clear();
		jackpot.clear();
		MemberFiles.players = 0;
		Members.clear();
	}

	public static void MemberCounter() {
		MemberFiles.players++;
	}

	public static Integer getMembers() {
		return players;
	}

	/**
	 * Whole tickets only: 250 paid at a price of 100 gives 2. The configured price must not be
	 * zero.
	 */
	public static Integer getBuyedTickets(UUID id) {
		int payed = getMoneyfromPlayer(id);
		int price = plugin.getConfig().getInt("Economy.Price");

		int tickets = payed / price;
		
		if(tickets == 0){
			return 0;
		}
		
		
		return tickets;
	}

	public static void closeLottery(Boolean cancelTasks) {
		
		Bukkit.broadcastMessage(LanguageFiles.getTextfromPath("Announcment.closeLottery", null, null, null));

        if(cancelTasks){
		Bukkit.getScheduler().cancelTasks(plugin);
        }
		
		// iterate over a copy, members are removed from the list while refunding
		for (UUID ids : new ArrayList<UUID>(Members)) {


			int payed = getMoneyfromPlayer(ids);

			Player p = Bukkit.getPlayer(ids);

			if (p != null) {
				economy.depositPlayer(p, payed);
				p.sendMessage(LanguageFiles.getTextfromPath("Information.deposit", null, payed, null));
			} else {
				OfflinePlayer op = Bukkit.getOfflinePlayer(ids);
				economy.depositPlayer(op, payed);
			}

			// When one member is left, its refund is the last one, so the whole round is reset at
			// once. With an empty member list nothing is reset.
			if (Members.size() == 1) {
				newRound();
				break;
			} else {
				Members.remove(ids);
			}
		}
	}
}
