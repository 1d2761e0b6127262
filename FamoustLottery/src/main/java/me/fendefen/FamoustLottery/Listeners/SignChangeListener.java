/*
 * Turns freshly written signs whose first line is "[Lottery]" into formatted lottery signs, chosen
 * by the second line: "buy", "info" or "last winners", all compared ignoring case. Each type needs
 * its own place permission; without it the player gets an error and the event is cancelled so the
 * typed text is not applied. The formatted text comes from SignFiles templates, and info signs are
 * also registered with SignFiles by their block location.
 */
package me.fendefen.FamoustLottery.Listeners;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler.LStatus;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeListener implements Listener {

	private final FamoustLottery plugin;

	public SignChangeListener(FamoustLottery Plugin) {
		this.plugin = Plugin;
	}

	@EventHandler
	public void onChange(SignChangeEvent e) {
		Player p = e.getPlayer();
		if (e.getLine(0).equalsIgnoreCase("[Lottery]")) {
			if (e.getLine(1).equalsIgnoreCase("buy")) {
				if (p.hasPermission("FamoustLottery.sign.buy.place")) {
					e.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.B_HE));
					// An empty third line means one ticket at the plugin's ticket price. Otherwise
					// it is read as the ticket count, e.g. 5 at a ticket price of 10 gives an
					// amount of 5 and a price of 50. A non-numeric value throws
					// NumberFormatException after the header is already set.
					if (e.getLine(2).isEmpty()) {
						e.setLine(1, SignFiles.getSpecialTemplateString(SignFiles.TLine.B_A, 1, 0));
						e.setLine(2, SignFiles.getSpecialTemplateString(SignFiles.TLine.B_P, 0, this.plugin.getPriceTicket()));
					} else {
						int amount = Integer.parseInt(e.getLine(2));
						e.setLine(1, SignFiles.getSpecialTemplateString(SignFiles.TLine.B_A, amount, 0));
						e.setLine(2, SignFiles.getSpecialTemplateString(SignFiles.TLine.B_P, 0, amount * this.plugin.getPriceTicket()));
					}
				} else {
					MessageManager.getInstance().sendFMessage("errors.nosignpermission", p);
					e.setCancelled(true);
				}
			}
			// The first line is tested again because the buy branch may have just replaced it with
			// the buy header.
			if (e.getLine(0).equalsIgnoreCase("[Lottery]") && e.getLine(1).equalsIgnoreCase("info")) {
				if (p.hasPermission("FamoustLottery.sign.info.place")) {
					// The location is stored whatever the status. The status then picks the header
					// and fourth line, while the second and third lines use the same templates in
					// all three states.
					SignFiles.addSign(e.getBlock().getLocation());
					if (LotteryHandler.getLStatus() == LStatus.Open) {
						e.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.IO_HE));
						e.setLine(1, SignFiles.getTemplateString(SignFiles.TLine.I_P));
						e.setLine(2, SignFiles.getTemplateString(SignFiles.TLine.I_J));
						e.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IT_D));
					}
					if (LotteryHandler.getLStatus() == LStatus.Inaktiv) {
						e.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.II_HE));
						e.setLine(1, SignFiles.getTemplateString(SignFiles.TLine.I_P));
						e.setLine(2, SignFiles.getTemplateString(SignFiles.TLine.I_J));
						e.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IT_N));
					}
					if (LotteryHandler.getLStatus() == LStatus.Closed) {
						e.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.IC_HE));
						e.setLine(1, SignFiles.getTemplateString(SignFiles.TLine.I_P));
						e.setLine(2, SignFiles.getTemplateString(SignFiles.TLine.I_J));
						e.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IC_TR));
					}
				} else {
					MessageManager.getInstance().sendFMessage("errors.nosignpermission", p);
					e.setCancelled(true);
				}
			}
			if (e.getLine(0).equalsIgnoreCase("[Lottery]") && e.getLine(1).equalsIgnoreCase("last winners")) {
				if (p.hasPermission("FamoustLottery.sign.winners.place")) {
					// Only the first two lines are rewritten; the third and fourth keep what the
					// player typed.
					e.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.WL_HE));
					e.setLine(1, SignFiles.getTemplateString(SignFiles.TLine.WL_SE));
				} else {
					MessageManager.getInstance().sendFMessage("errors.nosignpermission", p);
					e.setCancelled(true);
				}
			}
		}
	}
}
