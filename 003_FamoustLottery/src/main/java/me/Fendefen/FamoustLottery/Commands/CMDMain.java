/*
 * Handles the lottery command for players. With no arguments it reports on the current round, or
 * on the pause before the next round. "buy" charges the sender through the Vault economy and
 * records the spend, and "about" prints fixed info lines. Which report is shown, and whether
 * buying is allowed, depends on the running flags of LotteryCounter1 and LotteryCounter2. Ticket
 * counts, the jackpot and player numbers come from the shared static state in MemberFiles, and all
 * player-facing text is looked up through LanguageFiles in the plugin's language.
 */
package me.Fendefen.FamoustLottery.Commands;


import me.Fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.Fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.Fendefen.FamoustLottery.FLMain;
import me.Fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.Fendefen.FamoustLottery.FileWriters.MemberFiles;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDMain implements CommandExecutor {
	
    /**
     * Holds whatever FLMain.econ refers to at the moment this class is initialized; it is static
     * and shared by every instance.
     */
    public static Economy economy = FLMain.econ;
	public CMDMain(FLMain plugin) {
		this.plugin = plugin;
    }
	private FLMain plugin;
	
	/**
	 * Every path returns true, so Bukkit never falls back to printing the command's usage text;
	 * unknown subcommands and other commands just do nothing.
	 */
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("lottery")){
			if (args.length == 0){
				if(cs instanceof Player){
					if(cs.hasPermission("FamoustLottery.info")){
						// The round counter's flag is checked first, and the pause counter's
						// status is shown only when no round is running; if neither flag is set,
						// nothing is sent.
						if (LotteryCounter1.getTaskRun() == true){
							String isactiv = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.isActiv");
							String currentplayer = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.CurrentPlayers");
							String toll = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.TicketPrice");
							String jackpot = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.CurrentJackpot");
							String timeleft = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.TimeLeft");
							String isactivA = isactiv.replace("%activ", LanguageFiles.getTranslation(plugin.getLanguage(), "Information.Activ"));
							String currentplayerA = currentplayer.replace("%players", "" + MemberFiles.getMembers());
							// The bracketed amount is the sender's ticket count, derived from
							// money paid this round divided by the configured price, e.g. 30 paid
							// at price 10 shows "(3)".
							String tollA = toll.replace("%price", "" + plugin.getPriceTicket()).replace("%amount", "(" + MemberFiles.getBuyedTickets(cs.getName()) + ")");
							String jackpotA = jackpot.replace("%jackpot", "" + MemberFiles.getJackpot());
							String timeleftA = timeleft.replace("%left", "" + LotteryCounter1.getTimetillEnd());
							cs.sendMessage(isactivA);
							cs.sendMessage(currentplayerA);
							cs.sendMessage(tollA);
							cs.sendMessage(jackpotA);
							cs.sendMessage(timeleftA);
							return true;
						}else if(LotteryCounter2.getTaskRun() == true){
							String isactiv = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.isActiv");
							String toll = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.TicketPrice");
							String nextroundTime = LanguageFiles.getTranslation(plugin.getLanguage(), "Information.NextRound");
							String isactivA = isactiv.replace("%activ", LanguageFiles.getTranslation(plugin.getLanguage(), "Information.Inaktiv"));
							String tollA = toll.replace("%price", "" + plugin.getPriceTicket()).replace("%amount", "(" + MemberFiles.getBuyedTickets(cs.getName()) + ")");
							String nextroundTimeA = nextroundTime.replace("%next", "" + LotteryCounter2.getTimetillNext());
							cs.sendMessage(isactivA);
							cs.sendMessage(tollA);
							cs.sendMessage(nextroundTimeA);
							return true;
						}
						return true;
					}else{
						cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.NoPermissions"));
						return true;
					}
				}else{
					cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.NoPlayer"));
					return true;
				}
			}else{
				if (args[0].equalsIgnoreCase("buy")){
					if(cs instanceof Player){
						// Needs exactly one argument after "buy"; more or fewer are rejected as
						// wrong arguments.
						if (args.length == 2){
							if(cs.hasPermission("FamoustLottery.buy")){
								if (LotteryCounter1.getTaskRun() == true){
									int tickets;
									try{
										tickets = Integer.parseInt(args[1]);
									}catch(NumberFormatException ex){
										// A non-numeric argument becomes 0 so the check below
										// rejects it with the same message.
										tickets = 0;
									}
									// Only a positive whole number of tickets can be bought
									if(tickets <= 0){
										cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.Arguments"));
										return true;
									}
									int  priceforticket = plugin.getConfig().getInt("Economy.Price");
									int ticketscan = plugin.getConfig().getInt("Economy.Amount");
									int alreadybuyed = MemberFiles.getBuyedTickets(cs.getName());
									// Caps tickets per round: with a limit of 5 and 3 already
									// bought, asking for 3 gives 6 and is refused, while asking
									// for 2 is allowed.
									if(alreadybuyed + tickets <= ticketscan){
										if (economy.getBalance(cs.getName()) >= tickets * priceforticket){
											// The spend is added to the member records, creating
											// the membership on a first purchase, before the money
											// is withdrawn; both use tickets times price, e.g. 3
											// tickets at 10 cost 30.
											MemberFiles.addMoneytoMember(cs.getName(), tickets * priceforticket);
											economy.withdrawPlayer(cs.getName(), tickets * priceforticket);
											String buysuccess = LanguageFiles.getTranslation(plugin.getLanguage(), "Announcment.BuySuccess");
											String buysuccessA = buysuccess.replace("%amount", "" + tickets);
											cs.sendMessage(buysuccessA);
											return true;
										}else{
											cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.NotEnoughMoney"));
											return true;
										}
									}else{
										cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.tomuchTickets"));
										return true;
									}
								}else{
									cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.Inaktiv"));
									
								}
								return true;
							}else{
								cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.NoPermissions"));
								return true;
							}
						}else{
							cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.Arguments"));
							return true;
						}
					}else{
						cs.sendMessage(LanguageFiles.getTranslation(plugin.getLanguage(), "Errors.NoPlayer"));
						return true;
					}
				}if(args[0].equalsIgnoreCase("about")){
					cs.sendMessage("§e---------- §6FamoustLottery §e----------");
					cs.sendMessage("§eDeveloped by: §6examplemaker");
					cs.sendMessage("§eVersion: §63.0");
					cs.sendMessage("§eWebsite: " + "http://lottery.example");
					return true;
					
				}
			}
			return true;
		}
		return true;
	}
}
