/*
 * Builds the lottery's chat messages from a Messages.yml file. createDefaultLanguageFile adds
 * English defaults to the loaded configuration and saves it. loadoutFile copies each entry into a
 * static field. Each getter then fills its placeholders and passes the result through
 * formateString, which turns & colour codes into section-sign codes. loadoutFile must run before
 * any getter; until then the fields are null and the first replace call throws a
 * NullPointerException. All state is static, so every caller shares one set of templates.
 */
package me.fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageFiles {

	/**
	 * Chooses which word fills %status in getStatus. It also decides whether getNextDraw and
	 * getNextRound show a real countdown or zeros.
	 */
	public enum Status {
		Activ, Inaktiv, Closed
	}

	/**
	 * Copied from FLMain.econ once, when this class is initialised, so it keeps whatever value
	 * econ held at that moment.
	 */
	public static Economy economy = FLMain.econ;
	@SuppressWarnings("unused")
	private static FLMain plugin;

	/**
	 * Stores the plugin in a static field, so the most recently constructed instance replaces any
	 * earlier one.
	 */
	public LanguageFiles(FLMain plugin) {
		LanguageFiles.plugin = plugin;
	}

	/**
	 * The relative path resolves against the server process's working directory.
	 */
	static File msg = new File("plugins/FamoustLottery", "Messages.yml");
	/**
	 * Loaded once, when the class initialises. Both createDefaultLanguageFile and loadoutFile work
	 * on this in-memory copy, so edits made to the file afterwards are not seen.
	 */
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(msg);

	/**
	 * The raw, unformatted templates read by loadoutFile. str is a scratch field that every getter
	 * overwrites, so it holds only the most recent message built.
	 */
	private static String str, prefix, status, players, jackpot, tickets,
			nextdraw, nextround, help, activ, iinaktiv, closed, hour, hours,
			minute, minutes, second, seconds, iclaim, payback, getticket,
			giveticket, noplayers, winner, newround, adraw, aclose, buy,
			buyother, give, add, cdraw, clwinners, cclose, open, claim,
			permissions, spermissions, player, args, einaktiv, maxtickets,
			nomoney, notonline, maxticketsplayer, elwinners, noclaim, nospace;

	/**
	 * addDefault only registers fallbacks. Keys already present in the loaded file keep their
	 * values, and only missing keys receive these texts. The method throws IOException if the save
	 * fails.
	 */
	public static void createDefaultLanguageFile() throws IOException {
		cfg.addDefault("Prefix", "&e[&6Lottery&e]&f");
		// Information
		cfg.addDefault("Information.Status", "&eLottery is %status.");
		cfg.addDefault("Information.Players",
				"&eCurrent number of players this round: %players");
		cfg.addDefault("Information.Jackpot", "&eCurrent jackpot: %jackpot");
		cfg.addDefault("Information.Tickets",
				"&eThe price of a ticket is %price. You have bought %amount");
		cfg.addDefault("Information.nextDraw",
				"&eDraw in %hours %minutes and %seconds.");
		cfg.addDefault("Information.nextRound",
				"&eNext round starts in %hours %minutes and %seconds.");
		cfg.addDefault("Information.Help",
				"&eTo buy a ticket type &4/lottery buy <a> &eor &4/lottery help &efor more information.");
		cfg.addDefault("Information.Activ", "&2Activ");
		cfg.addDefault("Information.Inaktiv", "&4Inaktiv");
		cfg.addDefault("Information.Closed", "&4Closed");
		cfg.addDefault("Information.Hour", "hour");
		cfg.addDefault("Information.Hours", "hours");
		cfg.addDefault("Information.Minute", "minute");
		cfg.addDefault("Information.Minutes", "minutes");
		cfg.addDefault("Information.Second", "second");
		cfg.addDefault("Information.Seconds", "seconds");
		cfg.addDefault("Information.Claim",
				"%prefix &6You have won in the lottery! Claim your win with &4/lottery claim");
		cfg.addDefault("Information.payBack",
				"%prefix &eYou got &2%money &eback from the lottery.");
		cfg.addDefault("Information.getTicket",
				"&eYou got &2%amount &eticket(s) from %sender.");
		cfg.addDefault("Information.giveTicket",
				"&eYou got &2%amount &efree-ticket(s).");
		// Announcment
		cfg.addDefault("Announcment.noPlayers",
				"%prefix &eOhh thats a shame! Nobody played this round.");
		cfg.addDefault("Announcment.Winner",
				"%prefix &eThe winner is %player with %amount ticket(s).");
		cfg.addDefault("Announcment.newRound",
				"%prefix &eA new lottery round has started ;)");
		cfg.addDefault("Announcment.Draw",
				"%prefix &eThe Lottery gets drawn in a moment!");
		cfg.addDefault("Announcment.Close",
				"%prefix &eThe lottery is closing. Good bye.");
		// Commands
		cfg.addDefault("Commands.Buy",
				"&eYou have successfull buyed %amount ticket(s).");
		cfg.addDefault("Commands.BuyOther",
				"&eYou have successfull buyed %amount ticket(s) for &6%target.");
		cfg.addDefault("Commands.Give",
				"&eYou have succesfull gave &6%target &e%amount ticket(s).");
		cfg.addDefault("Commands.Add",
				"&eYou have successfull added &2%money &eto the Jackpot.");
		cfg.addDefault("Commands.Draw", "&eYou have successfull draw'n the lottery.");
		cfg.addDefault("Commands.lastWinners", "&eLast Winners:");
		cfg.addDefault("Commands.Close", "&eYou have successfull closed the lottery.");
		cfg.addDefault("Commands.Open", "&eYou have successfull opened the lottery.");
		cfg.addDefault("Commands.Claim", "&eYou have successfull claimed your reward.");
		//Errors
		cfg.addDefault("Errors.NoPermissions", "&4You dont have permission to perform this command!");
		cfg.addDefault("Errors.NoSignPermissons", "&4You dont have permission to create, use or break this sign!");
		cfg.addDefault("Errors.NoPlayer", "&4You are not a Player!");
		cfg.addDefault("Errors.Arguments", "&4The arguments are not right.");
		cfg.addDefault("Errors.Inaktiv", "&4The Lottery is inaktiv!");
		cfg.addDefault("Errors.maxTickets", "&4Sorry but you have already buyed the maximum amount of tickets.");
		cfg.addDefault("Errors.NoMoney", "&4You dont have enough money!");
		cfg.addDefault("Errors.NotOnline", "&4This player is not online now!");
		cfg.addDefault("Errors.maxTicketsPlayer", "&4The player &6%player &4has already buyed all tickets!");
		cfg.addDefault("Errors.lastWinners", "&4No entrys for the list of last winners!");
		cfg.addDefault("Errors.NoClaim", "&4There isn't any outstanding claim for you.");
		cfg.addDefault("Errors.NoSpace", "&4There isn't enough space in your inventory.");
		

		// Without copyDefaults the defaults would answer lookups but never be written to
		// Messages.yml. Save must come after this call so that the merged keys reach the disk.
		cfg.options().copyDefaults(true);
		cfg.save(msg);
	}

	/**
	 * getString falls back to the registered defaults, so a missing key still yields text once
	 * createDefaultLanguageFile has run. If it has not run, a missing key gives null here, and the
	 * matching getter later fails on replace.
	 */
	public static void loadoutFile() {
		prefix = cfg.getString("Prefix");

		// Information
		status = cfg.getString("Information.Status");
		players = cfg.getString("Information.Players");
		jackpot = cfg.getString("Information.Jackpot");
		tickets = cfg.getString("Information.Tickets");
		nextdraw = cfg.getString("Information.nextDraw");
		nextround = cfg.getString("Information.nextRound");
		help = cfg.getString("Information.Help");
		activ = cfg.getString("Information.Activ");
		iinaktiv = cfg.getString("Information.Inaktiv");
		closed = cfg.getString("Information.Closed");
		hour = cfg.getString("Information.Hour");
		hours = cfg.getString("Information.Hours");
		minute = cfg.getString("Information.Minute");
		minutes = cfg.getString("Information.Minutes");
		second = cfg.getString("Information.Second");
		seconds = cfg.getString("Information.Seconds");
		iclaim = cfg.getString("Information.Claim");
		payback = cfg.getString("Information.payBack");
		getticket = cfg.getString("Information.getTicket");
		giveticket = cfg.getString("Information.giveTicket");

		// Announcment
		noplayers = cfg.getString("Announcment.noPlayers");
		winner = cfg.getString("Announcment.Winner");
		newround = cfg.getString("Announcment.newRound");
		adraw = cfg.getString("Announcment.Draw");
		aclose = cfg.getString("Announcment.Close");

		// Commands
		buy = cfg.getString("Commands.Buy");
		buyother = cfg.getString("Commands.BuyOther");
		give = cfg.getString("Commands.Give");
		add = cfg.getString("Commands.Add");
		cdraw = cfg.getString("Commands.Draw");
		clwinners = cfg.getString("Commands.lastWinners");
		cclose = cfg.getString("Commands.Close");
		open = cfg.getString("Commands.Open");
		claim = cfg.getString("Commands.Claim");
		
		//Errors
		permissions = cfg.getString("Errors.NoPermissions");
		spermissions = cfg.getString("Errors.NoSignPermissons");
		player = cfg.getString("Errors.NoPlayer");
		args = cfg.getString("Errors.Arguments");
		einaktiv = cfg.getString("Errors.Inaktiv");
		maxtickets = cfg.getString("Errors.maxTickets");
		nomoney = cfg.getString("Errors.NoMoney");
		notonline = cfg.getString("Errors.NotOnline");
		maxticketsplayer = cfg.getString("Errors.maxTicketsPlayer");
		elwinners = cfg.getString("Errors.lastWinners");
		noclaim = cfg.getString("Errors.NoClaim");
		nospace = cfg.getString("Errors.NoSpace");
		
	}

	public static String getPrefix() {
		return prefix;
	}

	/**
	 * Fills %status with the raw state word and formats the whole line once, so the word's own
	 * colour code is converted too. For example, "&eLottery is %status." with Activ becomes
	 * "&eLottery is &2Activ." and then "§eLottery is §2Activ.". A null s matches no branch and
	 * returns null.
	 */
	public static String getStatus(Status s) {
		if (s == Status.Activ) {
			str = status.replace("%status", activ);
			return formateString(str);
		} else if (s == Status.Inaktiv) {
			str = status.replace("%status", iinaktiv);
			return formateString(str);
		} else if (s == Status.Closed) {
			str = status.replace("%status", closed);
			return formateString(str);
		} else {
			return null;
		}
	}

	/**
	 * Integer.toString gives plain digits, for example 7 becomes "7".
	 */
	public static String getPlayers(int amount) {
		String value = Integer.toString(amount);
		str = players.replace("%players", value);
		return formateString(str);
	}

	/**
	 * Double.toString always shows a decimal part, for example 1500 becomes "1500.0". From 10^7
	 * upward it uses exponent notation, for example "1.0E7".
	 */
	public static String getJackpot(double pot) {
		String value = Double.toString(pot);
		str = jackpot.replace("%jackpot", value);
		return formateString(str);
	}

	/**
	 * Both placeholders come from one template. %price is replaced first, then %amount.
	 */
	public static String getTickets(double price, int amount) {
		String priceText = Double.toString(price);
		String amountText = Integer.toString(amount);
		str = tickets.replace("%price", priceText).replace("%amount", amountText);
		return formateString(str);
	}

	@SuppressWarnings("unused")
	public static String getNextDraw(Status s, int sec) {
		// For example, 3725 gives stunden 1, minuten (3725 - 3600) / 60 = 2, and sekunden 125 -
		// 120 = 5. The result reads "1 hour 2 minutes and 5 seconds".
		int stunden = sec / 3600;
		int minuten = ((sec - (stunden * 3600)) / 60);
		int sekunden = sec - (stunden * 3600) - (minuten * 60);
		String ph;
		String pm;
		String ps;
		// The singular word is used only for a count of exactly 1. A count of 0, or any other
		// value, takes the plural form.
		if (stunden == 1) {
			ph = hour;
		} else {
			ph = hours;
		}
		if (minuten == 1) {
			pm = minute;
		} else {
			pm = minutes;
		}
		if (sekunden == 1) {
			ps = second;
		} else {
			ps = seconds;
		}
		String st = Integer.toString(stunden);
		String mi = Integer.toString(minuten);
		String se = Integer.toString(sekunden);
		// Only an active lottery shows the remaining time. Any other status prints zeros, still
		// paired with the unit words chosen above.
		if (s == Status.Activ) {
			str = nextdraw.replace("%hours", st + " " + ph)
					.replace("%minutes", mi + " " + pm)
					.replace("%seconds", se + " " + ps);
			return formateString(str);
		} else {
			str = nextdraw.replace("%hours", "0 " + ph)
					.replace("%minutes", "0 " + pm)
					.replace("%seconds", "0 " + ps);
			return formateString(str);
		}
	}

	@SuppressWarnings("unused")
	public static String getNextRound(Status s, int sec) {
		int stunden = sec / 3600;
		int minuten = ((sec - (stunden * 3600)) / 60);
		int sekunden = sec - (stunden * 3600) - (minuten * 60);
		String ph;
		String pm;
		String ps;
		if (stunden == 1) {
			ph = hour;
		} else {
			ph = hours;
		}
		if (minuten == 1) {
			pm = minute;
		} else {
			pm = minutes;
		}
		if (sekunden == 1) {
			ps = second;
		} else {
			ps = seconds;
		}
		String st = Integer.toString(stunden);
		String mi = Integer.toString(minuten);
		String se = Integer.toString(sekunden);
		// Unlike getNextDraw, the real countdown shows only while the lottery is Inaktiv, because
		// that is when a next round is pending.
		if (s == Status.Inaktiv) {
			str = nextround.replace("%hours", st + " " + ph)
					.replace("%minutes", mi + " " + pm)
					.replace("%seconds", se + " " + ps);
			return formateString(str);
		} else {
			str = nextround.replace("%hours", "0 " + ph)
					.replace("%minutes", "0 " + pm)
					.replace("%seconds", "0 " + ps);
			return formateString(str);
		}
	}

	public static String getHelp() {
		return formateString(help);
	}

	/**
	 * The prefix is inserted before formatting, so the & codes inside it are converted along with
	 * the rest of the message.
	 */
	public static String getiClaim() {
		str = iclaim.replace("%prefix", getPrefix());
		return formateString(str);
	}

	public static String getPayBack(double back) {
		String money = Double.toString(back);
		// %prefix is replaced before %money, so a prefix that contains "%money" would also receive
		// the amount.
		str = payback.replace("%prefix", getPrefix()).replace("%money", money);
		return formateString(str);
	}

	/**
	 * %sender is filled first, so a sender name that contains "%amount" would have that part
	 * replaced by the ticket count.
	 */
	public static String getGetTicket(String sname, int amount) {
		str = getticket.replace("%sender", sname).replace("%amount",
				Integer.toString(amount));
		return formateString(str);
	}

	public static String getGiveTicket(int amount) {
		str = giveticket.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	public static String getNoPlayers(){
		str = noplayers.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	/**
	 * %player is replaced last, so any placeholder text inside the player name stays as it is.
	 */
	@SuppressWarnings("deprecation")
	public static String getWinner(OfflinePlayer ofp, int tickets){
		str = winner.replace("%prefix", getPrefix()).replace("%amount", Integer.toString(tickets)).replace("%player", ofp.getName());
		return formateString(str);
	}
	
	public static String getADraw(){
		str = adraw.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	public static String getNewRound(){
		str = newround.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	public static String getAClose(){
		str = aclose.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	/**
	 * The same integer-to-text substitution as getGiveTicket, applied to the Commands.Buy
	 * template.
	 */
	public static String getBuy(int amount){
		str = buy.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}

	/**
	 * %target is replaced before %amount, as in getGive below.
	 */
	public static String getBuyOther(String name, int amount){
		str = buyother.replace("%target", name).replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	public static String getGive(String name, int amount){
		str = give.replace("%target", name).replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	/**
	 * The money value uses Double.toString, so it follows the same decimal and exponent rules as
	 * getJackpot.
	 */
	public static String getAdd(double amount){
		str = add.replace("%money", Double.toString(amount));
		return formateString(str);
	}	
	
	/**
	 * Templates without placeholders are only colour-formatted; they go through formateString
	 * unchanged otherwise.
	 */
	public static String getCDraw(){
		return formateString(cdraw);
	}
	
	public static String getCLWinners(){
		return formateString(clwinners);
	}
	
	public static String getCClose(){
		return formateString(cclose);
	}
	
	public static String getOpen(){
		return formateString(open);
	}
	
	public static String getClaim(){
		return formateString(claim);
	}
	
	/**
	 * These error getters read fixed texts. A changed message in Messages.yml takes effect only
	 * after loadoutFile runs again.
	 */
	public static String getPermissions(){
		return formateString(permissions);
	}
	
	public static String getSPermissions(){
		return formateString(spermissions);
	}
	
	public static String getPlayer(){
		return formateString(player);
	}
	
	public static String getArgs(){
		return formateString(args);
	}
	
	public static String getEInaktiv(){
		return formateString(einaktiv);
	}
	
	public static String getMaxTickets(){
		return formateString(maxtickets);
	}
	
	public static String getNoMoney(){
		return formateString(nomoney);
	}
	
	public static String getNotOnline(){
		return formateString(notonline);
	}
	
	/**
	 * Fills the %player slot in the Errors.maxTicketsPlayer template.
	 */
	public static String getMaxTicketsPlayer(String name){
		str = maxticketsplayer.replace("%player", name);
		return formateString(str);
	}
	
	public static String getELWinners(){
		return formateString(elwinners);
	}
	
	public static String getNoClaim(){
		return formateString(noclaim);
	}
	
	public static String getNoSpace(){
		return formateString(nospace);
	}
	// Formating Texts for MineCraft-Chat
	public static String formateString(String str) {
		// Matches & followed by one character from 0-9, a-f, k-o or r, and keeps that character
		// through group 2 after a section sign. For example, "&eHi &zX" becomes "§eHi &zX": &z is
		// not a listed code and stays as it is. Uppercase codes such as "&E" are also left
		// unchanged, and a null argument throws a NullPointerException.
		str = str.replaceAll("(&([a-fk-or0-9]))", "\u00A7$2");
		return str;
	}
}
