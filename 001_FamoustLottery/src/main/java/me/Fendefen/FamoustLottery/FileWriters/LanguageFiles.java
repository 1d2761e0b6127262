/*
 * Keeps the plugin's user-facing texts in Text.yml and builds finished messages from them.
 * createDefaultLanguageFile fills in default texts, and getTextfromPath reads a text by key and
 * replaces its placeholders. The placeholder values come from the live round state in MemberFiles
 * and from the two countdown classes. The meaning of the Integer argument depends on the key, and
 * some keys need a player or an offline player.
 */
package me.Fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.io.IOException;

import me.Fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.Fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageFiles {
	public LanguageFiles(FLMain plugin) {
		this.plugin = plugin;
	}

	public static Economy economy = FLMain.econ;

	@SuppressWarnings("unused")
	private static FLMain plugin;

	static File Text = new File("plugins/FamoustLottery", "Text.yml");
	/**
	 * Loaded when the class is first used, so texts saved later by createDefaultLanguageFile are
	 * in this same object without a reload.
	 */
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(Text);

	public static void createDefaultLanguageFile() throws IOException{
		
		cfg.addDefault("Prefix", "§e[§6Lottery§e]§f");

		cfg.addDefault("Information.isActiv", "§eLottery is %status.");
		cfg.addDefault("Information.CurrentPlayers","§eCurrent number of players this round: %players");
		cfg.addDefault("Information.CurrentJackpot","§eCurrent jackpot: %jackpot");
		cfg.addDefault("Information.TicketInfo","§eThe price of a ticket is %price. You have bought %amount");
		cfg.addDefault("Information.TimeLeft", "§eTime left in this round: %left");
		cfg.addDefault("Information.NextRound", "§eNext round starts in: %next");
		cfg.addDefault("Information.Help", "§eTo buy a ticket type §4/lottery buy <a> §eor §4/lottery help §efor more information.");
		cfg.addDefault("Information.Activ", "§2Activ");
		cfg.addDefault("Information.Inaktiv", "§4Inaktiv");
		cfg.addDefault("Information.Closed", "§4Closed");
		cfg.addDefault("Information.Never", "§4----");
		cfg.addDefault("Information.deposit", "%prefix §eYou got §2%money §eback from the lottery.");

		cfg.addDefault("Announcment.NobodyPlayed", "%prefix §eOhh thats a shame! Nobody played this round.");
		cfg.addDefault("Announcment.Winner", "%prefix §eThe winner is %player with %payed.");
		cfg.addDefault("Announcment.newRound", "%prefix §eA new lottery round has started ;)");
		cfg.addDefault("Announcment.closeLottery", "%prefix §eThe lottery is closing. Good bye.");

		cfg.addDefault("Command.BuySuccess", "§eYou have successfull buyed %amount ticket(s).");
		cfg.addDefault("Command.closeSuccess","§eYou have successfull closed the lottery.");
		cfg.addDefault("Command.openSuccess","§eYou have successfull opened the lottery");

		cfg.addDefault("Errors.NoPermissions", "§4You dont have permission to perform this command!");
		cfg.addDefault("Errors.NoPlayer", "§4You are not a Player!");
		cfg.addDefault("Errors.Arguments", "§4The arguments are not right.");
		cfg.addDefault("Errors.Inaktiv", "§4The Lottery is inaktiv!");
		cfg.addDefault("Errors.tomuchTickets","§4Sorry but you have already buyed the maxium amount of tickets.");
		cfg.addDefault("Errors.NotEnoughMoney", "§4You dont have enough money!");

		// With copyDefaults on, save writes each missing key with its default and leaves values
		// already in the file unchanged.
		cfg.options().copyDefaults(true);
		cfg.save(Text);
	}

	/**
	 * Returns null for any key not handled below. Prefix is returned raw, because other messages
	 * embed it by calling back into this method with "Prefix".
	 */
	public static String getTextfromPath(String Path, Player p, Integer i, OfflinePlayer op) {
		String s = cfg.getString(Path);
		
		if(Path.equals("Prefix")){
			return s;
		}

		// The pay counter running gives "Activ". Otherwise the next-round counter running gives
		// "Inaktiv", and if neither is running the text is "Closed". So with the pay phase running
		// the default reads "§eLottery is §2Activ.".
		if (Path.equals("Information.isActiv")) {
			if (LotteryCounter1.getTaskRun()) {
				return s.replace("%status",
						getTextfromPath("Information.Activ", null, null, null));
			} else if (LotteryCounter2.getTaskRun()) {
				return s.replace("%status",
						getTextfromPath("Information.Inaktiv", null, null, null));
			} else {
				return s.replace("%status",
						getTextfromPath("Information.Closed", null, null, null));
			}
		} else if (Path.equals("Information.CurrentPlayers")) {
			return s.replace("%players", ""+MemberFiles.getMembers());
		} else if (Path.equals("Information.CurrentJackpot")) {
			return s.replace("%jackpot", ""+MemberFiles.getJackpot());
		} else if (Path.equals("Information.TicketInfo")) {
			
			// Here i is the ticket price and p must be non-null, because the amount bought is
			// looked up by the player's UUID.
			String s1 = s.replace("%price", i.toString());
			return s1.replace("%amount", ""+MemberFiles.getBuyedTickets(p.getUniqueId()));
		} else if (Path.equals("Information.TimeLeft")) {
			return s.replace("%left", ""+LotteryCounter1.getTimetillEnd());
		} else if (Path.equals("Information.NextRound")) {
			
			// Here i is a flag: 1 shows the Never text instead of the remaining seconds, and i
			// must not be null.
			if(i.intValue() == 1){
				return s.replace("%next", getTextfromPath("Information.Never", null, null, null));
			}else{
			return s.replace("%next", ""+LotteryCounter2.getTimetillNext());}
			
		} else if (Path.equals("Information.Help")) {
			return s;
		} else if (Path.equals("Information.Activ")) {
			return s;
		} else if (Path.equals("Information.Inaktiv")) {
			return s;
		} else if (Path.equals("Information.Closed")) {
			return s;
		} else if (Path.equals("Information.Never")) {
			return s;
		} else if (Path.equals("Information.deposit")) {
			// Here i is the refunded amount. With i = 250, the default becomes the prefix followed
			// by "§eYou got §2250 §eback from the lottery.".
			return s.replace("%prefix", getTextfromPath("Prefix", null, null, null))
					.replace("%money", ""+i);
		}

		else if (Path.equals("Announcment.NobodyPlayed")) {
			return s.replace("%prefix", getTextfromPath("Prefix", null, null, null));
		} else if (Path.equals("Announcment.Winner")) {
			
			// p is used when it is non-null, and otherwise op must be given. The payment shown is
			// the winner's total read before MemberFiles.newRound clears it.
			if(p!= null){
			return s.replace("%prefix", getTextfromPath("Prefix", null, null, null))
					     .replace("%payed", ""+MemberFiles.getMoneyfromPlayer(p.getUniqueId()))
					     .replace("%player", p.getName());
			}else{
				return s.replace("%prefix", getTextfromPath("Prefix", null, null, null))
					    .replace("%payed", ""+MemberFiles.getMoneyfromPlayer(op.getUniqueId()))
					    .replace("%player", op.getName());
			}
			
		} else if (Path.equals("Announcment.newRound")) {
			return s.replace("%prefix",getTextfromPath("Prefix", null, null, null));
		} else if (Path.equals("Announcment.closeLottery")) {
			return s.replace("%prefix",getTextfromPath("Prefix", null, null, null));
		}

		else if (Path.equals("Command.BuySuccess")) {
			// Here i is the number of tickets, and a null i would be shown as the text "null".
			return s.replace("%amount", ""+ i);
		} else if (Path.equals("Command.closeSuccess")) {
			return s;
		} else if (Path.equals("Command.openSuccess")) {
			return s;
		}

		else if (Path.equals("Errors.NoPermissions")) {
			return s;
		} else if (Path.equals("Errors.NoPlayer")) {
			return s;
		} else if (Path.equals("Errors.Arguments")) {
			return s;
		} else if (Path.equals("Errors.Inaktiv")) {
			return s;
		} else if (Path.equals("Errors.tomuchTickets")) {
			return s;
		} else if (Path.equals("Errors.NotEnoughMoney")) {
			return s;
		}

		return null;
	}

}
