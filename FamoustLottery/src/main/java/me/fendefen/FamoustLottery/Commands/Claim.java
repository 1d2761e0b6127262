/*
 * Pays out a stored win as items. The claim string held by EconomyHandler carries an item id and
 * an amount, which are parsed and added to the player's inventory. Whatever does not fit is stored
 * back as a new claim, so repeated claims gradually use it up.
 */
package me.fendefen.FamoustLottery.Commands;

import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Claim implements SubCommand {

	public boolean onCommand(CommandSender cs, String[] args) {
		if (!(cs instanceof Player)) {
			MessageManager.getInstance().sendFMessage("errors.noplayer", cs);
			return true;
		}

		Player p = (Player) cs;

		if (EconomyHandler.hasOutstandingClaim(p)) {
			String rawclaim = EconomyHandler.getOutstandingClaim(p);

			// Claim format is "itemid:amount"
			String[] item = rawclaim.split(":");

			int id = Integer.parseInt(item[0]);
			int amount = Integer.parseInt(item[1]);

			// At least one empty slot is required before anything changes, so a full inventory
			// leaves the claim untouched.
			if (p.getInventory().firstEmpty() == -1) {
				MessageManager.getInstance().sendFMessage("errors.nospace", p);
				return true;
			}
			// What does not fit stays claimed.
			ItemStack left = p.getInventory().addItem(new ItemStack(id, amount)).get(0);
			// The old claim is removed before any remainder is stored; a claim of 100 with 60 left
			// over becomes a claim of 60.
			EconomyHandler.removeOutstandingClaim(p);
			if (left != null) {
				EconomyHandler.addOutstandingClaim(p, id, left.getAmount());
				MessageManager.getInstance().sendFMessage("errors.nospace", p);
				return true;
			}
			MessageManager.getInstance().sendFMessage("commands.claim", p);
			return true;
		} else {
			MessageManager.getInstance().sendFMessage("errors.noclaim", p);
			return true;
		}
	}

	public String help(CommandSender cs) {
		return "&6/lottery claim: &7Claims outstanding wins.";
	}

	/**
	 * onCommand itself checks no permission, and this method returns null.
	 */
	public String permission() {
		return null;
	}

}
