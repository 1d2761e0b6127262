/*
 * Handles right-clicks on lottery signs whose first line matches a SignFiles template header, the
 * same headers SignChangeListener writes. A buy sign sells the ticket count written on it for the
 * price written on it, after checking lottery status, permission, balance, the per-player limit
 * and the lottery-wide limit. A winners sign lists up to ten recent winners by name. All state is
 * read from and written to the static LotteryHandler and EconomyHandler.
 */
package me.fendefen.FamoustLottery.Listeners;

import java.util.UUID;

import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.FileWriters.SignFiles.TLine;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {
	
	
	
	public PlayerInteractListener(FLMain plugin){
		PlayerInteractListener.plugin = plugin;
	}
	
	private static FLMain plugin;
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		// These read the per-player limit, the tickets sold so far in the lottery, and the
		// lottery-wide limit, once per interaction and before any block check.
		Integer ticketscan = LotteryHandler.getMaxTickets();
		Integer ticketsbought = LotteryHandler.getBoughtTickets();
		Integer ticketsavaileable = LotteryHandler.getmaxTicketsinLottery();
		Player p = e.getPlayer();
		Block b = e.getClickedBlock();
		
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			// RIGHT_CLICK_BLOCK means a block was clicked, so b is not null here.
			if((b.getState() instanceof Sign)){
				Sign s = (Sign)b.getState();
				
				if(s.getLine(0).equalsIgnoreCase(SignFiles.getTemplateString(TLine.B_HE))){
					

					
					if(LotteryHandler.getLStatus() == LStatus.Open){
						if(p.hasPermission("FamoustLottery.sign.buy.use")){
							// The amount and price come from deleting the template text from the
							// second and third sign lines and parsing what remains. Any other text
							// there makes parseInt or parseDouble throw.
							int tickets = Integer.parseInt(s.getLine(1).replace(SignFiles.getSpecialTemplateString(TLine.B_AC, 0, 0), ""));
							double price = Double.parseDouble(s.getLine(2).replace(SignFiles.getSpecialTemplateString(TLine.B_PC, 0, 0), ""));
							OfflinePlayer ofp = p;
							
							// This first balance check only chooses between the purchase path and
							// the no-money message. Each purchase branch checks the balance again
							// right before withdrawing.
							if(EconomyHandler.hasBalance(ofp, price, plugin.getItemID())){
								if(LotteryHandler.getLStatus() == LStatus.Open){
									// This is the count of tickets the player already holds, used
									// against the per-player limit.
									int alreadybuyed = LotteryHandler.getTickets(p.getUniqueId());
									
									// a limit of -1 means unlimited
									if(ticketsavaileable==-1){
										if(ticketscan==-1){
											if(EconomyHandler.hasBalance(ofp, price, plugin.getItemID())){
												LotteryHandler.addTickets(p.getUniqueId(), tickets,price);
												EconomyHandler.withdrawPlayer(ofp, price, plugin.getItemID());
												p.sendMessage(LanguageFiles.getBuy(tickets));
												if(LotteryHandler.broadcastBuy()){
													Bukkit.broadcastMessage(LanguageFiles.getABuy(ofp, tickets));
												}
												
											}else{
												p.sendMessage(LanguageFiles.getNoMoney());
											}
										}else{
											// Example: with a per-player limit of 10, a player
											// holding 8 who clicks a 3-ticket sign gets 8+3=11 >
											// 10 and is refused.
											if((alreadybuyed+tickets)>ticketscan){
												p.sendMessage(LanguageFiles.getMaxTickets());
											}else{
												if(EconomyHandler.hasBalance(ofp, price, plugin.getItemID())){
													// Tickets are recorded before the money is
													// withdrawn, and both use the price parsed from the
													// sign rather than the configured ticket price.
													LotteryHandler.addTickets(p.getUniqueId(), tickets,price);
													EconomyHandler.withdrawPlayer(ofp, price, plugin.getItemID());
													p.sendMessage(LanguageFiles.getBuy(tickets));
													if(LotteryHandler.broadcastBuy()){
														Bukkit.broadcastMessage(LanguageFiles.getABuy(ofp, tickets));
													}
												}else{
													p.sendMessage(LanguageFiles.getNoMoney());
												}
											}
											
										}
										
									}else{
										// With a lottery-wide limit set, a buy goes ahead if the
										// per-player limit is off, or if both the player total and
										// the lottery total stay within their limits.
										if((ticketscan==-1) && ((ticketsbought+tickets)<=ticketsavaileable)){
											if(EconomyHandler.hasBalance(ofp, price, plugin.getItemID())){
												LotteryHandler.addTickets(p.getUniqueId(), tickets,price);
												EconomyHandler.withdrawPlayer(ofp, price, plugin.getItemID());
												p.sendMessage(LanguageFiles.getBuy(tickets));
												if(LotteryHandler.broadcastBuy()){
													Bukkit.broadcastMessage(LanguageFiles.getABuy(ofp, tickets));
												}
											}else{
												p.sendMessage(LanguageFiles.getNoMoney());
											}
										}else if(((alreadybuyed+tickets) <=ticketscan) && ((ticketsbought+tickets)<=ticketsavaileable)){
											if(EconomyHandler.hasBalance(ofp, price, plugin.getItemID())){
												LotteryHandler.addTickets(p.getUniqueId(), tickets,price);
												EconomyHandler.withdrawPlayer(ofp, price, plugin.getItemID());
												p.sendMessage(LanguageFiles.getBuy(tickets));
												if(LotteryHandler.broadcastBuy()){
													Bukkit.broadcastMessage(LanguageFiles.getABuy(ofp, tickets));
												}
											}else{
												p.sendMessage(LanguageFiles.getNoMoney());
											}
										}else{
											// This is reached when either limit would be exceeded,
											// and the lottery-wide message wins when both are.
											// Example: with a limit of 100 and 98 sold, a 5-ticket
											// sign gives 103 > 100.
											if((ticketsbought+tickets)>ticketsavaileable){
												p.sendMessage(LanguageFiles.getMaxTicketsinLottery());	
											}else{
												p.sendMessage(LanguageFiles.getMaxTickets());
											}
											
										}
										
									}
										
								}else{
									p.sendMessage(LanguageFiles.getEInaktiv());
								}
								// Ends handling after any attempt that passed the first balance
								// check, so the winners check below is skipped.
								return;
								
							}else{
								p.sendMessage(LanguageFiles.getNoMoney());
							}
							
						}else{
							p.sendMessage(LanguageFiles.getSPermissions());
						}
						
					}else{
						p.sendMessage(LanguageFiles.getEInaktiv());
					}
					
					
				}
				
				// This check is independent of the buy header, so it also runs after a buy click
				// ends in a permission, status or first balance refusal.
				if(s.getLine(0).equalsIgnoreCase(SignFiles.getTemplateString(TLine.WL_HE))){
					if(p.hasPermission("FamoustLottery.sign.winners.use")){
						
						// The first entry decides between the empty-list message and the header
						// followed by names.
						String first = LotteryHandler.getLastWinner(0);
						
						
						if(first==null){
							p.sendMessage(LanguageFiles.getELWinners());
						}else{
							p.sendMessage(LanguageFiles.getCLWinners());
							// Shows at most ten winners and stops at the first null entry. Each
							// entry is parsed as a UUID string, which throws if malformed, and is
							// then resolved to the player's name.
							for(int i=0; i<10 ; i++){
								String str = LotteryHandler.getLastWinner(i);
								
								if(str==null){
									break;
								}
								UUID id = UUID.fromString(str);
								OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
								String name = ofp.getName();
								p.sendMessage("§6"+name);
							}

						}
						
					}else{
						p.sendMessage(LanguageFiles.getSPermissions());
					}
					
					
					
				}
				
				
				
				
			}
			
		}

		
	}
	
}
