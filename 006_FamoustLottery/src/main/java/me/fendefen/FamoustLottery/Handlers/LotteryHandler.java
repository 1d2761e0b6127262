/*
 * Runs one lottery round in static state: ticket purchases, the jackpot, the draw, refunds, and
 * saving a running round across restarts. Each ticket is written as one UUID line to
 * lotteryPlayers.txt, while Player_Tickets, Players and the counters track the same purchases in
 * memory. draw picks a random line, so a player's chance grows with their ticket count. draw and
 * PayBack reset the round through clearAll, and draw then restarts the counters and the next
 * timer. onShutdown stores an open round in the config, and load rebuilds it through addTickets.
 * setPlugin must run before draw, PayBack or load, since they use plugin.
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

	// Lottery Status
	public static enum LStatus {
		Open, Closed, Inaktiv;

	}

	private static FamoustLottery plugin;
	/**
	 * Null until setLStatus is first called; onShutdown saves the round only while it is Open.
	 */
	private static LStatus lotteryStatus;

	/**
	 * One line per bought ticket, each holding the buyer's UUID; a player with 3 tickets has 3
	 * lines.
	 */
	private static File lotteryPlayers = new File("plugins/FamoustLottery", "lotteryPlayers.txt");

	private static int players = 0; // Shows How many players play the lottery
	/**
	 * Sum of all tickets in the round; draw uses it as the bound of the carry-over roll.
	 */
	private static int buyedtickets = 0;
	/**
	 * Starts at the configured extra amount when the class is initialised; clearAll later sets it
	 * to 0, not back to this value.
	 */
	private static double Jackpot = SettingsManager.getInstance().getConfig().getDouble("extrainJackpot");

	/**
	 * Tickets per player in the current round; its keys match the entries of Players.
	 */
	private static HashMap<UUID, Integer> Player_Tickets = new HashMap<UUID, Integer>();
	private static ArrayList<UUID> Players = new ArrayList<UUID>();

	/**
	 * Entries are uuid_amount strings, oldest first, written back to the config by onShutdown.
	 */
	private static List<String> LWinners = SettingsManager.getInstance().getConfig().getStringList("Winners.Last");

	/**
	 * A first purchase also registers the player and raises the player count; later purchases only
	 * add to the stored count. Both paths append one file line per ticket and add the price to the
	 * jackpot. An IOException is caught without action, and the counters still change.
	 */
	public static void addTickets(UUID id, Integer tickets, double price) {

		if (!Player_Tickets.containsKey(id)) {

			try {
				BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
				for (int i = 0; i < tickets; i++) {
					out.write(id.toString());
					out.newLine();
				}
				out.close();
			} catch (IOException e) {
			}

			addJackpot(price);
			addPlayer(id);
			Player_Tickets.put(id, tickets);
			LotteryHandler.buyedtickets += tickets;
			return;
		}

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers, true));
			for (int i = 0; i < tickets; i++) {
				out.write(id.toString());
				out.newLine();
			}
			out.close();
		} catch (IOException e) {

		}
		
		// Example: 2 earlier tickets plus 3 new ones store 5.
		int previous = Player_Tickets.get(id);
		int added = tickets;
		int total = previous + added;
		addJackpot(price);
		Player_Tickets.put(id, total);
		LotteryHandler.buyedtickets += tickets;
	}

	public static Integer getTickets(UUID id) {
		Integer count;
		// Unknown players get 0 rather than null.
		if (Player_Tickets.containsKey(id) && !Player_Tickets.isEmpty()) {
			count = Player_Tickets.get(id);
		} else {
			count = 0;
		}
		return count;
	}

	public static void addPlayer(UUID id) {
		Players.add(id);
		players++;
	}

	public static void setPlayers(Integer amount) {
		players = amount;
	}

	public static Integer getPlayers() {
		return players;
	}

	public static Integer getminPlayers() {
		return SettingsManager.getInstance().getConfig().getInt("minPlayers");
	}

	public static UUID getWinnerUUID() { // returns the Winner UUID
		// A uniformly chosen line weights players by tickets: with 3 lines for A and 1 for B, A
		// wins with chance 3/4. Returns null when the list is empty.
		ArrayList<String> playerList = FiletoList();
		if (!playerList.isEmpty()) {
			int i = new SecureRandom().nextInt(playerList.size());
			String idText = playerList.get(i);
			return UUID.fromString(idText);
		}
		return null;
	}

	/**
	 * Keeps at most 10 entries: when the list holds exactly 10, the oldest at index 0 is dropped
	 * before appending.
	 */
	public static void addLastWinner(UUID id, double amount) {
		if (LWinners.contains(id.toString())) {
			LWinners.remove(id.toString());
			LWinners.add(id.toString() + "_" + amount);
		} else {
			if (LWinners.isEmpty()) {
				LWinners.add((id.toString() + "_" + amount));
			} else if (LWinners.size() == 10) {
				LWinners.remove(0);
				LWinners.add((id.toString() + "_" + amount));
			} else {
				LWinners.add((id.toString() + "_" + amount));
			}

		}

	}

	public static String getLastWinner(Integer position) {
		try {
			// Positions outside the list give null instead of an exception.
			return LWinners.get(position);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public static Boolean broadcastBuy() {
		if (SettingsManager.getInstance().getConfig().getBoolean("broadcastbuy") == true) {
			return true;
		} else {
			return false;
		}
	}

	public static void addJackpot(Double toadd) {
		double old = Jackpot;
		double current = old + toadd;
		Jackpot = current;
	}

	public static void removefromJackopot(Double toremove) {
		double old = Jackpot;
		double current = old - toremove;
		Jackpot = current;
	}

	public static void setJackpot(Double money) {
		Jackpot = money;
	}

	public static Double getJackpot() {
		return Jackpot;
	}

	/**
	 * Refund amount: tickets times the price configured now, for example 4 tickets at 2.5 give
	 * 10.0.
	 */
	public static Double getPayed(UUID id) {
		int tickets = getTickets(id);
		double price = SettingsManager.getInstance().getConfig().getDouble("price");
		return tickets * price;
	}

	public static Integer getMaxTickets() {
		return SettingsManager.getInstance().getConfig().getInt("maxTicketsbyPlayer");
	}

	public static Boolean hasMaxTickets(UUID id) {
		int i = getTickets(id);
		// A configured maximum of -1 means no limit.
		if (i >= LotteryHandler.getMaxTickets() && LotteryHandler.getMaxTickets() != -1) {
			return true;
		} else {
			return false;
		}
	}

	public static Integer getminTickets() {
		return SettingsManager.getInstance().getConfig().getInt("minTickets");
	}

	public static Integer getmaxTicketsinLottery() {
		return SettingsManager.getInstance().getConfig().getInt("maxTicketsinLottery");
	}

	public static Integer getBoughtTickets() {
		return buyedtickets;
	}

	public static LStatus getLStatus() {
		return lotteryStatus;
	}

	public static void setLStatus(LStatus status) {
		lotteryStatus = status;
	}

	/**
	 * Runs each configured command as the console after substituting %player, %amount_double (for
	 * example 12.5) and %amount_integer (truncated, 12).
	 */
	public static void performeCommandsOnBuy(OfflinePlayer user, Double price) {
		ArrayList<String> commands = (ArrayList<String>) SettingsManager.getInstance().getConfig().getStringList("commands_on_buy");
		if (commands.isEmpty()) {
			return;
		}

		for (int i = 0; i < commands.size(); i++) {
			String command = commands.get(i);
			if (command.contains("%player")) {
				command = command.replace("%player", user.getName().toString());
			}
			if (command.contains("%amount_double")) {
				command = command.replace("%amount_double", price.toString());
			}
			if (command.contains("%amount_integer")) {
				command = command.replace("%amount_integer", "" + price.intValue());
			}

			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);

		}
	}

	/**
	 * Same substitutions as performeCommandsOnBuy, using the winning amount.
	 */
	public static void performeCommandsOnWin(OfflinePlayer winner, Double winning) {
		ArrayList<String> commands = (ArrayList<String>)  SettingsManager.getInstance().getConfig().getStringList("commands_on_win");
		if (commands.isEmpty()) {
			return;
		}

		for (int i = 0; i < commands.size(); i++) {
			String command = commands.get(i);
			if (command.contains("%player")) {
				command = command.replace("%player", winner.getName().toString());
			}
			if (command.contains("%amount_double")) {
				command = command.replace("%amount_double", winning.toString());
			}
			if (command.contains("%amount_integer")) {
				command = command.replace("%amount_integer", "" + winning.intValue());
			}

			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
		}
	}

	/**
	 * Same substitutions as performeCommandsOnBuy, using the refunded amount.
	 */
	public static void performeCommandsOnShutdown(OfflinePlayer user, Double price) {
		ArrayList<String> commands = (ArrayList<String>) SettingsManager.getInstance().getConfig().getStringList("commands_on_shutdown");
		if (commands.isEmpty()) {
			return;
		}

		for (int i = 0; i < commands.size(); i++) {
			String command = commands.get(i);
			if (command.contains("%player")) {
				command = command.replace("%player", user.getName().toString());
			}
			if (command.contains("%amount_double")) {
				command = command.replace("%amount_double", price.toString());
			}
			if (command.contains("%amount_integer")) {
				command = command.replace("%amount_integer", "" + price.intValue());
			}

			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
		}

	}

	/**
	 * A missing file raises FileNotFoundException, an IOException, so the list comes back empty.
	 */
	public static ArrayList<String> FiletoList() {
		ArrayList<String> playerList = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(lotteryPlayers));
			String line;
			while ((line = in.readLine()) != null) {
				playerList.add(line);
			}
			in.close();
			return playerList;
		} catch (IOException e) {
		}
		return playerList;
	}

	public static void setPlugin(FamoustLottery pl) {
		plugin = pl;
	}

	/**
	 * Opening the writer without append mode truncates the ticket file. The jackpot becomes 0, so
	 * callers that carry it over must set it again afterwards.
	 */
	public static void clearAll() {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(lotteryPlayers));
			out.write("");
			out.close();
		} catch (IOException e) {
		}

		Player_Tickets.clear();
		LotteryHandler.setJackpot(0.0);
		LotteryHandler.setPlayers(0);
		LotteryHandler.buyedtickets = 0;
		Players.clear();
	}

	public static void draw() {
		// Stops the round counter first so it cannot start a second draw.
		Bukkit.getScheduler().cancelTask(FamoustLottery.taskid1);
		LotteryHandler.setLStatus(LStatus.Inaktiv);
		Double newJackpot = LotteryHandler.getJackpot();

		// With clearextrainJackpot, the configured extra is subtracted from the carried amount,
		// for example 150 with an extra of 50 carries 100.
		if (SettingsManager.getInstance().getConfig().getBoolean("clearextrainJackpot") == true) {
			newJackpot = (newJackpot - SettingsManager.getInstance().getConfig().getDouble("extrainJackpot"));
		}

		// Picked from the ticket file before the checks; it is used only once the round passes
		// them.
		UUID id = getWinnerUUID();

		// A round with no players, fewer than minPlayers or fewer than minTickets pays nobody.
		if (LotteryHandler.getPlayers() == 0 || LotteryHandler.getminPlayers() > LotteryHandler.getPlayers() || LotteryHandler.getminTickets() > LotteryHandler.getBoughtTickets()) {
			// If the jackpot differs from the configured extra, it carries over; clearAll zeroes
			// it, so setJackpot must follow clearAll.
			if (LotteryHandler.getJackpot() != SettingsManager.getInstance().getConfig().getDouble("extrainJackpot")) {
				MessageManager.getInstance().broadcastFMessage("announcments.jackpotintonextround", "FamoustLottery.buy",
						"%amount-" + newJackpot);
				LotteryHandler.clearAll();
				LotteryHandler.setJackpot(newJackpot);
				LotteryCounter2.newStart();
				// Perform the next Timer();
				plugin.startNextTimer();
				return;
			}
			// Otherwise the round is simply reset and restarted.
			MessageManager.getInstance().broadcastFMessage("announcments.noplayers", "FamoustLottery.buy");
			LotteryHandler.clearAll();
			LotteryCounter2.newStart();
			// Perform the next Timer();
			plugin.startNextTimer();
			return;
		}

		// Percent chance that the jackpot carries over instead of being paid out.
		int percent = SettingsManager.getInstance().getConfig().getInt("jackpotintonextround");
		if (percent == 0) {
			Bukkit.getPlayer(id);
			OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
			MessageManager.getInstance().broadcastFMessage("announcments.winner", "FamoustLottery.buy", "%player-" + ofp.getName(),
					"%tickets-" + LotteryHandler.getTickets(id), "%amount-" + LotteryHandler.getJackpot());
			// depositPlayer deducts taxes, so the winner receives the jackpot minus tax, while the
			// announcement and win commands use the full jackpot.
			EconomyHandler.depositPlayer(ofp, LotteryHandler.getJackpot(), plugin.getItemID());
			performeCommandsOnWin(ofp, getJackpot());
			LotteryHandler.addLastWinner(id, getJackpot());
			LotteryHandler.clearAll();
			LotteryCounter2.newStart();

			// Perform the next Timer();
			plugin.startNextTimer();
		} else {
			// the jackpot carries over into the next round with the configured chance
			int roll = new SecureRandom().nextInt(LotteryHandler.getBoughtTickets());
			// roll is uniform in 0 to boughtTickets-1, and the jackpot carries over when roll is
			// below limit. Example: 40 tickets at 25 percent give limit 10, so rolls 0 to 9 (10 of
			// 40) carry over. Integer division truncates limit.
			int limit = LotteryHandler.getBoughtTickets() * percent / 100;
			if (roll >= limit) {
				Bukkit.getPlayer(id);
				OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
				MessageManager.getInstance().broadcastFMessage("announcments.winner", "FamoustLottery.buy", "%player-" + ofp.getName(),
						"%tickets-" + LotteryHandler.getTickets(id), "%amount-" + LotteryHandler.getJackpot());
				EconomyHandler.depositPlayer(ofp, LotteryHandler.getJackpot(), plugin.getItemID());
				performeCommandsOnWin(ofp, getJackpot());
				LotteryHandler.addLastWinner(id, getJackpot());
				LotteryHandler.clearAll();
				LotteryCounter2.newStart(); // Perform the next Timer();
				plugin.startNextTimer();
			} else {
				MessageManager.getInstance().broadcastFMessage("announcments.jackpotintonextround", "FamoustLottery.buy",
						"%amount-" + newJackpot);
				LotteryHandler.clearAll();
				LotteryHandler.setJackpot(newJackpot);
				LotteryCounter2.newStart();
				plugin.startNextTimer(); // Perform the next Timer();
			}
		}
	}

	/**
	 * Refunds each player getPayed through depositPlayer, which also deducts taxes. With
	 * cancelTasks true, every scheduled task of the plugin is cancelled first.
	 */
	public static void PayBack(Boolean cancelTasks) {
		MessageManager.getInstance().broadcastMessage("announcments.close", "FamoustLottery.buy");

		if (cancelTasks == true) {
			Bukkit.getScheduler().cancelTasks(plugin);
		}

		// Iterates a copy, so removing from Players inside the loop does not disturb the
		// iteration.
		for (UUID ids : new ArrayList<UUID>(Players)) {

			Player p = Bukkit.getPlayer(ids);
			double payed = LotteryHandler.getPayed(ids);
			if (p != null) {
				// Online players are paid with the itemid config value, offline ones with
				// plugin.getItemID().
				EconomyHandler.depositPlayer(p, payed, SettingsManager.getInstance().getConfig().getInt("itemid"));
				MessageManager.getInstance().sendFMessage("info.payback", p, "%money-" + payed);
				performeCommandsOnShutdown(p, payed);
			} else {
				OfflinePlayer ofp = Bukkit.getOfflinePlayer(ids);
				EconomyHandler.depositPlayer(ofp, payed, plugin.getItemID());
				performeCommandsOnShutdown(ofp, payed);
			}

			// When only one player remains, clearAll resets the whole round instead of removing
			// that entry.
			if (Players.size() == 1) {
				LotteryHandler.clearAll();
				break;
			}

			Players.remove(ids);
		}
		return;
	}

	/**
	 * Rebuilds a saved round: each uuid_tickets entry goes through addTickets with tickets times
	 * the current price, which appends the file lines and raises the jackpot again. The counter
	 * then runs every 20 ticks after a 20-tick delay, and its remaining time is restored from
	 * LastGame.Time. An empty list still starts it.
	 */
	public static void load() {
		List<String> list = SettingsManager.getInstance().getConfig().getStringList("LastGame.Players");
		if (list != null) {
			int loadedplayers = 0;
			for (int i = 0; i < list.size(); i++) {
				String[] split = list.get(i).split("_");
				LotteryHandler.addTickets(UUID.fromString(split[0]), Integer.parseInt(split[1]),
						Integer.parseInt(split[1]) * SettingsManager.getInstance().getConfig().getDouble("price"));
				loadedplayers++;
			}
			FamoustLottery.taskid1 = Bukkit.getScheduler().runTaskTimer(plugin, new LotteryCounter1(plugin), 20L, 20L).getTaskId();
			LotteryCounter1.setTimetillEnd(SettingsManager.getInstance().getConfig().getInt("LastGame.Time"));
			FamoustLottery.log.info("Loaded " + loadedplayers + " players with " + LotteryHandler.getBoughtTickets() + " tickets from the last game.");
		} else {
			return;
		}
	}

	public static void onShutdown() {
		
		// Copies the winners into an array before storing them under Winners.Last.
		String[] Lwinners = new String[LWinners.size()];
		Lwinners = LWinners.toArray(Lwinners);
		SettingsManager.getInstance().getConfig().set("Winners.Last", Lwinners);

		// Saves tickets as uuid_count strings, the format load splits on the underscore.
		if (LotteryHandler.getLStatus() == LotteryHandler.LStatus.Open) {
			ArrayList<UUID> keys = new ArrayList<UUID>(Player_Tickets.keySet());
			ArrayList<String> saveList = new ArrayList<String>();
			for (int i = 0; i < Player_Tickets.size(); i++) {
				UUID cur = keys.get(i);
				saveList.add(cur.toString() + "_" + Player_Tickets.get(cur));
			}
			SettingsManager.getInstance().getConfig().set("LastGame.Players", saveList);
			SettingsManager.getInstance().getConfig().set("LastGame.Time", LotteryCounter1.getTimetillEnd()); // Set Time
		} else { // no round to take over: an earlier one's players are not loaded again
			SettingsManager.getInstance().getConfig().set("LastGame.Players", null);
		}			
		// The config is written before clearAll empties the in-memory round.
		SettingsManager.getInstance().saveConfig();			
		LotteryHandler.clearAll();
	}
}
