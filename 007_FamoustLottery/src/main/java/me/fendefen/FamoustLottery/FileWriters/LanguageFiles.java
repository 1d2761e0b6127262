/*
 * Turns the lottery's player-facing text into chat strings that are ready to send, reading them
 * from Messages.yml under plugins/FamoustLottery. The YAML is loaded once, when the class
 * initializes. createDefaultLanguageFile fills in each missing key with an English default and
 * writes the file back, and loadoutFile then copies each entry into a static field. Each getter
 * takes one of those fields, replaces its %placeholders with the arguments (prefix, names,
 * amounts, or a count of seconds split into hours, minutes and seconds), and passes the result
 * through formateString to turn &-codes into section-sign colour codes. All state is static, so
 * loadoutFile must run before any getter is called.
 */
package me.fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * All members are static; an instance exists only so the constructor can store the plugin in the
 * shared static field.
 */
public class LanguageFiles {

	/**
	 * Lottery phase passed to getStatus, getNextDraw and getNextRound to choose which word or
	 * countdown is shown.
	 */
	public static enum Status {Activ, Inaktiv, Closed};
	
	//vault
	public static Economy economy = FLMain.econ;
	
	private static FLMain plugin;
	public LanguageFiles(FLMain plugin)
    {
		this.plugin = plugin;
    }

	
	//Files
	static File msg = new File("plugins/FamoustLottery", "Messages.yml");
	
	/**
	 * Loaded from disk when the class first initializes; if the file does not exist yet, the
	 * configuration starts empty and createDefaultLanguageFile later creates the file. Both
	 * methods use this same object, so defaults added there also answer loadoutFile's lookups.
	 */
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(msg);
	
	/**
	 * Holds the text being built; each getter overwrites it and returns the formatted result, so
	 * its value between calls carries no meaning.
	 */
	private static String str;
	
	/**
	 * Raw templates, one per message key, filled by loadoutFile; they stay null until it runs, and
	 * any getter called before then throws NullPointerException.
	 */
	private static String prefix;
	private static String status;
	private static String players;
	private static String jackpot;
	private static String tickets;
	private static String nextdraw;
	private static String nextround;
	private static String help;
	private static String activ;
	private static String iinaktiv;
	private static String closed;
	private static String hour;
	private static String hours;
	private static String minute;
	private static String minutes;
	private static String second;
	private static String seconds;
	private static String iclaim;
	private static String payback;
	private static String getticket;
	private static String giveticket;
	private static String joinmessageaktiv;
	private static String joinmessageinaktiv;
	private static String joinmessageclosed;
	private static String noplayers;
	private static String Abuy;
	private static String Abuyother;
	private static String jackpotnext;
	private static String winner;
	private static String newround;
	private static String incdraw;
	private static String adraw;
	private static String aclose;
	private static String buy;
	private static String buyother;
	private static String give;
	private static String change;
	private static String cdraw;
	private static String clwinners;
	private static String cclose;
	private static String open;
	private static String claim;
	private static String cofg;
	private static String permissions;
	private static String spermissions;
	private static String player;
	private static String args;
	private static String einaktiv;
	private static String maxtickets;
	private static String maxticketsinlottery;
	private static String nomoney;
	private static String notonline;
	private static String maxticketsplayer;
	private static String elwinners;
	private static String noclaim;
	private static String nospace;
	private static String nocfg;
	
	
	/**
	 * Registers an English default for each key loadoutFile reads, then copies the defaults into
	 * the configuration and saves it. Keys already in Messages.yml keep their edited text; only
	 * absent keys are added, so running it on every start does not overwrite edits. Throws
	 * IOException if the save fails.
	 */
	public static void createDefaultLanguageFile() throws IOException {

		// Inserted wherever a template contains %prefix. It is not colour-converted by itself,
		// only as part of the template it lands in, which formateString then processes.
		cfg.addDefault("Prefix", "&e[&6Lottery&e]&f");
		
		cfg.addDefault("Information.Status", "&eLottery is %status.");
		cfg.addDefault("Information.Players", "&eCurrent number of players this round: %players");
		cfg.addDefault("Information.Jackpot", "&eCurrent jackpot: %jackpot");
		cfg.addDefault("Information.Tickets", "&eThe price of a ticket is %price. You have bought %amount");
		cfg.addDefault("Information.nextDraw", "&eDraw in %hours %minutes and %seconds.");
		cfg.addDefault("Information.nextRound", "&eNext round starts in %hours %minutes and %seconds.");
		cfg.addDefault("Information.Help", "&eTo buy a ticket type &4/lottery buy <a> &eor &4/lottery help &efor more information.");
		cfg.addDefault("Information.Activ", "&2Activ");
		cfg.addDefault("Information.Inaktiv", "&4Inaktiv");
		cfg.addDefault("Information.Closed", "&4Closed");
		cfg.addDefault("Information.Hour", "hour");
		cfg.addDefault("Information.Hours", "hours");
		cfg.addDefault("Information.Minute", "minute");
		cfg.addDefault("Information.Minutes", "minutes");
		cfg.addDefault("Information.Second", "second");
		cfg.addDefault("Information.Seconds", "seconds");	
		cfg.addDefault("Information.Claim", "%prefix &6You have won in the lottery! Claim your 1win with &4/lottery claim");
		cfg.addDefault("Information.payBack", "%prefix &eYou got &2%money &eback from the lottery.");
		cfg.addDefault("Information.getTicket", "&eYou got &2%amount &eticket(s) from %sender.");
		cfg.addDefault("Information.giveTicket", "&eYou got &2%amount &efree-ticket(s).");
		
		// The three join templates take %status from the Activ, Inaktiv or Closed words above, and
		// the first two also take a countdown built the same way as in getNextDraw.
		cfg.addDefault("JoinMessage.Aktiv", "%prefix &6The lottery is currently &2%status&6. Draw in %timetobuy.");
		cfg.addDefault("JoinMessage.Inaktiv", "%prefix &6The lottery is currently &4%status&6. Next round in %timetillnext.");
		cfg.addDefault("JoinMessage.Closed", "%prefix &6The lottery is currently &4%status&6.");
		
		cfg.addDefault("Announcment.noPlayers", "%prefix &eOhh thats a shame! Nobody played this round.");
		cfg.addDefault("Announcment.buy", "%prefix &e%player bought %amount ticket(s).");
		cfg.addDefault("Announcment.buyother", "%prefix &e%player bought %amount ticket(s) for &6%target&e.");
		cfg.addDefault("Announcment.JackpotintoNextRound", "%prefix &eThe Jackpot of %amount is moving into the next round!");
		cfg.addDefault("Announcment.Winner", "%prefix &eThe winner is %player with %tickets ticket(s). He won %amount.");
		cfg.addDefault("Announcment.newRound", "%prefix &eA new lottery round has started ;)");
		cfg.addDefault("Announcment.IncomingDraw", "%prefix &eThe Lottery gets drawn in %timetilldraw.");
		cfg.addDefault("Announcment.Draw", "%prefix &eThe Lottery gets drawn in a moment!");
		cfg.addDefault("Announcment.Close", "%prefix &eThe lottery is closing. Good bye.");
		
		cfg.addDefault("Commands.Buy", "&eYou have successfull buyed %amount ticket(s).");
		cfg.addDefault("Commands.BuyOther", "&eYou have successfull buyed %amount ticket(s) for &6%target.");
		cfg.addDefault("Commands.Give", "&eYou have succesfull gave &6%target &e%amount ticket(s).");
		cfg.addDefault("Commands.Change", "&eYou have successfull changed the Jackpot with &2%money&e.");
		cfg.addDefault("Commands.Draw", "&eYou have successfull draw'n the lottery.");
		cfg.addDefault("Commands.lastWinners", "&eLast Winners:");
		cfg.addDefault("Commands.Close", "&eYou have successfull closed the lottery.");
		cfg.addDefault("Commands.Open", "&eYou have successfull opened the lottery.");
		cfg.addDefault("Commands.Claim", "&eYou have successfull claimed your reward.");
		cfg.addDefault("Commands.Cfg", "&eYou have successfull set &6%section &eto &6%configuration&e.");
		
		cfg.addDefault("Errors.NoPermissions", "&4You dont have permission to perform this command!");
		cfg.addDefault("Errors.NoSignPermissons", "&4You dont have permission to create, use or break this sign!");
		cfg.addDefault("Errors.NoPlayer", "&4You are not a Player!");
		cfg.addDefault("Errors.Arguments", "&4The arguments are not right.");
		cfg.addDefault("Errors.Inaktiv", "&4The Lottery is inaktiv!");
		cfg.addDefault("Errors.maxTickets", "&4Sorry but you have already buyed the maximum amount of tickets.");
		cfg.addDefault("Errors.maxTicketsinLottery", "&4Sorry but the Users already reached the maximum of availeable tickets.");
		cfg.addDefault("Errors.NoMoney", "&4You dont have enough money!");
		cfg.addDefault("Errors.NotOnline", "&4This player is not online now!");
		cfg.addDefault("Errors.maxTicketsPlayer", "&4The player &6%player &4has already bought all tickets!");
		cfg.addDefault("Errors.lastWinners", "&4No entrys for the list of last winners!");
		cfg.addDefault("Errors.NoClaim", "&4There isn't any outstanding claim for you.");
		cfg.addDefault("Errors.NoSpace", "&4There isn't enough space in your inventory.");
		cfg.addDefault("Errors.NoCfg", "&4There isn't any configuration like this.");
		
		// Without copyDefaults the defaults would only answer lookups in memory, and the save
		// would write just the keys already in the file.
		cfg.options().copyDefaults(true);
		cfg.save(msg);
	}
	
	/**
	 * Copies every template into its field. getString falls back to the defaults registered above
	 * when a key is missing from the file, so a missing key yields null only if this runs without
	 * createDefaultLanguageFile having been called first.
	 */
	public static void loadoutFile() {
		
			prefix = cfg.getString("Prefix");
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
			joinmessageaktiv = cfg.getString("JoinMessage.Aktiv");
			joinmessageinaktiv = cfg.getString("JoinMessage.Inaktiv");
			joinmessageclosed = cfg.getString("JoinMessage.Closed");
			noplayers = cfg.getString("Announcment.noPlayers");
			Abuy = cfg.getString("Announcment.buy");
			Abuyother = cfg.getString("Announcment.buyother");
			jackpotnext = cfg.getString("Announcment.JackpotintoNextRound");
			winner = cfg.getString("Announcment.Winner");
			newround = cfg.getString("Announcment.newRound");
			incdraw = cfg.getString("Announcment.IncomingDraw");
			adraw = cfg.getString("Announcment.Draw");
			aclose = cfg.getString("Announcment.Close");
			buy = cfg.getString("Commands.Buy");
			buyother = cfg.getString("Commands.BuyOther");
			give = cfg.getString("Commands.Give");
			change = cfg.getString("Commands.Change");
			cdraw = cfg.getString("Commands.Draw");
			clwinners = cfg.getString("Commands.lastWinners");
			cclose = cfg.getString("Commands.Close");
			open = cfg.getString("Commands.Open");
			claim = cfg.getString("Commands.Claim");
			cofg = cfg.getString("Commands.Cfg");
			permissions = cfg.getString("Errors.NoPermissions");
			spermissions = cfg.getString("Errors.NoSignPermissons");
			player = cfg.getString("Errors.NoPlayer");
			args = cfg.getString("Errors.Arguments");
			einaktiv = cfg.getString("Errors.Inaktiv");
			maxtickets = cfg.getString("Errors.maxTickets");
			maxticketsinlottery = cfg.getString("Errors.maxTicketsinLottery");
			nomoney = cfg.getString("Errors.NoMoney");
			notonline = cfg.getString("Errors.NotOnline");
			maxticketsplayer = cfg.getString("Errors.maxTicketsPlayer");
			elwinners = cfg.getString("Errors.lastWinners");
			noclaim = cfg.getString("Errors.NoClaim");
			nospace = cfg.getString("Errors.NoSpace");
			nocfg = cfg.getString("Errors.NoCfg");
	}
	
	/**
	 * Returned raw, without colour conversion.
	 */
	public static String getPrefix() {
		return prefix;
	}

	/**
	 * Fills %status with the coloured word for the given phase. A null state matches no branch and
	 * returns null.
	 */
	public static String getStatus(Status state) {
		if (state == Status.Activ) {
			str = status.replace("%status", activ);
			return formateString(str);
		} else if (state == Status.Inaktiv) {
			str = status.replace("%status", iinaktiv);
			return formateString(str);
		} else if (state == Status.Closed) {
			str = status.replace("%status", closed);
			return formateString(str);
		} else return null;
	}

	public static String getPlayers(int amount) {
		String value = Integer.toString(amount);
		str = players.replace("%players", value);
		return formateString(str);
	}

	/**
	 * Double.toString renders the pot the way Java prints doubles: 250 becomes "250.0" and
	 * 12500000 becomes "1.25E7".
	 */
	public static String getJackpot(double pot) {
		String value = Double.toString(pot);
		str = jackpot.replace("%jackpot", value);
		return formateString(str);
	}

	/**
	 * Both placeholders are replaced in one chain; the price follows the same double formatting as
	 * getJackpot.
	 */
	public static String getTickets(double price, int amount) {
		String priceText = Double.toString(price);
		String amountText = Integer.toString(amount);
		str = tickets.replace("%price", priceText).replace("%amount", amountText);
		return formateString(str);
	}

	/**
	 * Splits sec into whole hours, minutes and seconds and picks singular or plural unit words.
	 * Example: sec = 3725 gives 1 hour, (3725 − 3600) / 60 = 2 minutes and 3725 − 3600 − 120 = 5
	 * seconds, so the default template reads "Draw in 1 hour 2 minutes and 5 seconds."
	 * getNextRound, getJoinMessageAktiv, getJoinMessageInaktiv and getIncomingDraw repeat the same
	 * arithmetic and unit choice.
	 */
	public static String getNextDraw(Status state, int sec) {
		
		String ph;
		String pm;
		String ps;
		String st;
		String mi;
		String se;

		// Integer division truncates, so minutes and seconds stay within 0–59 for non-negative
		// input.
		int stunden = sec / 3600;
		int minuten = (sec - (stunden * 3600)) / 60;
		int sekunden = sec - (stunden * 3600) - (minuten * 60);

		// Only exactly 1 takes the singular word; 0 and anything above 1 take the plural.
		if (stunden == 1) {
			ph = hour;
		} else ph = hours;

		if (minuten == 1) {
			pm = minute;
		} else pm = minutes;

		if (sekunden == 1) {
			ps = second;
		} else ps = seconds;

		st = Integer.toString(stunden);
		mi = Integer.toString(minuten);
		se = Integer.toString(sekunden);

		// Only an active lottery shows the real countdown; for Inaktiv and Closed each number is
		// written as 0.
		if (state == Status.Activ) {
			str = nextdraw.replace("%hours", st + " " + ph)
					.replace("%minutes", mi + " " + pm)
					.replace("%seconds", se + " " + ps);
			return formateString(str);
		} else{
			str = nextdraw.replace("%hours", "0 " + ph)
					.replace("%minutes", "0 " + pm)
					.replace("%seconds", "0 " + ps);
			return formateString(str);
		}
	}
	
	/**
	 * Same split as getNextDraw, but here the real countdown appears only in the Inaktiv phase,
	 * while Activ and Closed show zeros. Uses the nextRound template.
	 */
	public static String getNextRound(Status state, int sec) {
		
		String ph;
		String pm;
		String ps;
		String st;
		String mi;
		String se;

		int stunden = sec / 3600;
		int minuten = (sec - (stunden * 3600)) / 60;
		int sekunden = sec - (stunden * 3600) - (minuten * 60);

		if (stunden == 1) {
			ph = hour;
		} else ph = hours;

		if (minuten == 1) {
			pm = minute;
		} else pm = minutes;

		if (sekunden == 1) {
			ps = second;
		} else ps = seconds;

		st = Integer.toString(stunden);
		mi = Integer.toString(minuten);
		se = Integer.toString(sekunden);

		if (state == Status.Inaktiv) {
			str = nextround.replace("%hours", st + " " + ph)
					.replace("%minutes", mi + " " + pm)
					.replace("%seconds", se + " " + ps);
			return formateString(str);
		} else{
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
	 * Only %prefix is replaced; the rest of the template is sent as written, after colour
	 * conversion.
	 */
	public static String getiClaim() {
		str = iclaim.replace("%prefix", getPrefix());
		return formateString(str);
	}

	/**
	 * The money value follows Double.toString formatting, so 5 comes out as "5.0".
	 */
	public static String getPayBack(double back) {
		String money = Double.toString(back);
		str = payback.replace("%prefix", getPrefix())
				.replace("%money", money);
		return formateString(str);
	}
	
	/**
	 * sname is inserted verbatim; any &-codes it contains are colour-converted along with the
	 * template.
	 */
	public static String getGetTicket(String sname, int amount) {
		str = getticket.replace("%sender", sname)
				.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	public static String getGiveTicket(int amount) {
		str = giveticket.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}

	/**
	 * timetobuy is a count of seconds split as in getNextDraw, but the pieces are joined with
	 * single spaces into one %timetobuy value, so 3725 becomes "1 hour 2 minutes 5 seconds".
	 * %status is filled directly with the active word, not through getStatus.
	 */
	public static String getJoinMessageAktiv(int timetobuy) {
		String ph;
		String pm;
		String ps;
		String st;
		String mi;
		String se;
		
		int stunden = timetobuy / 3600;
		int minuten = (timetobuy - (stunden * 3600)) / 60;
		int sekunden = timetobuy - (stunden * 3600) - (minuten * 60);

		if (stunden == 1) {
			ph = hour;
		} else ph = hours;

		if (minuten == 1) {
			pm = minute;
		} else pm = minutes;

		if (sekunden == 1) {
			ps = second;
		} else ps = seconds;

		st = Integer.toString(stunden);
		mi = Integer.toString(minuten);
		se = Integer.toString(sekunden);

		str = joinmessageaktiv.replace("%prefix", getPrefix())
				.replace("%timetobuy", st + " " + ph + " " + mi + " " + pm + " " + se + " " + ps)
				.replace("%status", activ);
		return formateString(str);
	}
	
	/**
	 * Mirrors getJoinMessageAktiv for the inactive phase, filling %timetillnext and the inactive
	 * word.
	 */
	public static String getJoinMessageInaktiv(int timetillnext) {
		String ph;
		String pm;
		String ps;
		String st;
		String mi;
		String se;
		
		int stunden = timetillnext / 3600;
		int minuten = (timetillnext - (stunden * 3600)) / 60;
		int sekunden = timetillnext - (stunden * 3600) - (minuten * 60);

		if (stunden == 1) {
			ph = hour;
		} else ph = hours;

		if (minuten == 1) {
			pm = minute;
		} else pm = minutes;

		if (sekunden == 1) {
			ps = second;
		} else ps = seconds;

		st = Integer.toString(stunden);
		mi = Integer.toString(minuten);
		se = Integer.toString(sekunden);

		str = joinmessageinaktiv.replace("%prefix", getPrefix())
				.replace("%timetillnext", st + " " + ph + " " + mi + " " + pm + " " + se + " " + ps)
				.replace("%status", iinaktiv);
		return formateString(str);
	}
	
	
	/**
	 * No time is involved; only the prefix and the closed word are inserted.
	 */
	public static String getJoinMessageClosed() {
		str = joinmessageclosed.replace("%prefix", getPrefix())
				.replace("%status", closed);
		return formateString(str);
	}
	
	public static String getNoPlayers() {
		str = noplayers.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	/**
	 * The player name comes from OfflinePlayer.getName; if that returns null, String.replace
	 * throws NullPointerException.
	 */
	public static String getABuy(OfflinePlayer ofp, int tickets) {
		str = Abuy.replace("%player", ofp.getName())
				.replace("%amount", Integer.toString(tickets))
				.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	/**
	 * Same as getABuy, with target naming the player who received the tickets.
	 */
	public static String getABuyOther(OfflinePlayer ofp, OfflinePlayer target, int tickets) {
		str = Abuyother.replace("%player", ofp.getName())
				.replace("%target", target.getName())
				.replace("%amount", Integer.toString(tickets))
				.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	public static String getJackpotintoNextRound(double pot) {
		str = jackpotnext.replace("%prefix", getPrefix())
				.replace("%amount", Double.toString(pot));
		return formateString(str);
	}
	
	/**
	 * amount is the payout as a double, shown via Double.toString, and tickets is the winner's
	 * ticket count.
	 */
	public static String getWinner(OfflinePlayer ofp, int tickets, double amount) {
		str = winner.replace("%prefix", getPrefix())
				.replace("%tickets", Integer.toString(tickets))
				.replace("%player", ofp.getName())
				.replace("%amount", Double.toString(amount));
		return formateString(str);
	}
	
	/**
	 * time is the number of seconds until the draw, split and joined as in getJoinMessageAktiv to
	 * fill %timetilldraw.
	 */
	public static String getIncomingDraw(int time) {
		String ph;
		String pm;
		String ps;
		String st;
		String mi;
		String se;
		
		int stunden = time / 3600;
		int minuten = (time - (stunden * 3600)) / 60;
		int sekunden = time - (stunden * 3600) - (minuten * 60);

		if (stunden == 1) {
			ph = hour;
		} else ph = hours;

		if (minuten == 1) {
			pm = minute;
		} else pm = minutes;

		if (sekunden == 1) {
			ps = second;
		} else ps = seconds;

		st = Integer.toString(stunden);
		mi = Integer.toString(minuten);
		se = Integer.toString(sekunden);

		str = incdraw.replace("%prefix", getPrefix())
				.replace("%timetilldraw", st + " " + ph + " " + mi + " " + pm + " " + se + " " + ps);
		return formateString(str);
	}
	
	public static String getADraw() {
		str = adraw.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	public static String getNewRound() {
		str = newround.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	public static String getAClose() {
		str = aclose.replace("%prefix", getPrefix());
		return formateString(str);
	}
	
	/**
	 * Personal confirmations such as this one carry no %prefix.
	 */
	public static String getBuy(int amount) {
		str = buy.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	public static String getBuyOther(String name, int amount) {
		str = buyother.replace("%target", name)
				.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}

	public static String getGive(String name, int amount) {
		str = give.replace("%target", name)
				.replace("%amount", Integer.toString(amount));
		return formateString(str);
	}
	
	/**
	 * The money value is shown via Double.toString, as in getJackpot.
	 */
	public static String getChange(double money) {
		str = change.replace("%money", Double.toString(money));
		return formateString(str);
	}
	
	public static String getCDraw() {
		return formateString(cdraw);
	}
	
	public static String getCLWinners() {
		return formateString(clwinners);
	}
	
	public static String getCClose() {
		return formateString(cclose);
	}
	
	public static String getOpen() {
		return formateString(open);
	}
	
	public static String getClaim() {
		return formateString(claim);
	}
	
	/**
	 * Both arguments are inserted verbatim.
	 */
	public static String getCfg(String section, String configuration) {
		str = cofg.replace("%section", section)
				.replace("%configuration", configuration);
		return formateString(str);
	}
	
	public static String getPermissions() {
		return formateString(permissions);
	}
	
	public static String getSPermissions() {
		return formateString(spermissions);
	}
	
	public static String getPlayer() {
		return formateString(player);
	}
	
	public static String getArgs() {
		return formateString(args);
	}
	
	public static String getEInaktiv() {
		return formateString(einaktiv);
	}
	
	public static String getMaxTickets() {
		return formateString(maxtickets);
	}

	public static String getMaxTicketsinLottery() {
		return formateString(maxticketsinlottery);
	}
	
	public static String getNoMoney() {
		return formateString(nomoney);
	}
	
	public static String getNotOnline() {
		return formateString(notonline);
	}
	
	/**
	 * name fills %player in the error telling the sender that this player cannot buy more tickets.
	 */
	public static String getMaxTicketsPlayer(String name) {
		str = maxticketsplayer.replace("%player", name);
		return formateString(str);
	}
	
	public static String getELWinners() {
		return formateString(elwinners);
	}
	
	public static String getNoClaim() {
		return formateString(noclaim);
	}	
	
	public static String getNoSpace() {
		return formateString(nospace);
	}	
	
	public static String getNoCfg() {
		return formateString(nocfg);
	}	
	
	/**
	 * Converts Minecraft colour and format codes written with '&' into the section-sign form the
	 * client renders. The input must not be null.
	 */
	public static String formateString(String str) {
		// The outer group matches '&' followed by one of 0-9, a-f, k-o or r, and $2 keeps only the
		// code character. Example: "&e[&6Lottery&e]&f" becomes "§e[§6Lottery§e]§f", while "&E",
		// "&x" or a lone "&" stay unchanged.
		str = str.replaceAll("(&([a-fk-or0-9]))", "§$2");
		return str;
	}

}
