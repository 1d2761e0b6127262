/*
 * Moves lottery money either through the Vault economy or as item stacks in player inventories,
 * chosen by useEcon. setEconomy must set useEcon before any deposit, withdrawal or balance check,
 * since a null Boolean fails when unboxed. Payouts lose a tax share, computed by getTaxesfrom,
 * which goes to a configured bank account. Item payouts that an offline player cannot receive, or
 * that do not fit in the inventory, are kept as deferred claims in Claims.yml, keyed by player
 * UUID with an item id and an amount.
 */
package me.fendefen.FamoustLottery.Handlers;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.MessageManager;
import me.fendefen.FamoustLottery.SettingsManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EconomyHandler{

	//Constuctor
	private static FamoustLottery plugin;
    public EconomyHandler(final FamoustLottery plugin) {
        EconomyHandler.plugin = plugin;
    }
	
	//Variable
	public static Economy economy = FamoustLottery.econ;
	private static File claimFile = new File("plugins/FamoustLottery","Claims.yml");
	/**
	 * Loaded once when the class initializes; every claim method reads and changes this copy and
	 * writes the whole file back.
	 */
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(claimFile);	
	public static Boolean useEcon;
	
	//Give payed players their money.
	public static void depositPlayer(final OfflinePlayer ofp, final double amount, Integer ItemID) {
		// With 5 percent tax, a payout of 1000 gives 50 to the bank and 950 to the player.
		double taxes = getTaxesfrom(amount);
		String bank = SettingsManager.getInstance().getConfig().getString("taxesbank");
		if(useEcon) {
			economy.depositPlayer(ofp, (amount-taxes));
			if(!bank.equalsIgnoreCase("none")) {
				// If the bank has no account, the method warns and returns, and the tax share is
				// deposited nowhere.
				if(!economy.hasAccount(bank)) {
					FamoustLottery.log.warning("Could't deposit taxes to bank account: " + bank + " !");
					return;
				}
				economy.bankDeposit(bank, taxes);
			}
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			if(p != null) { //Check if Player is Online.
				Inventory i = p.getInventory();
				ItemStack is = new ItemStack(ItemID, (int) (amount-taxes));
				// addItem returns the items that did not fit, keyed by argument index; entry 0 is
				// the rest of this one stack, or null when all of it fit.
				ItemStack left = i.addItem(is).get(0);
				if(left != null) { //What does not fit is claimed later.
					addOutstandingClaim(ofp, ItemID, left.getAmount());
					MessageManager.getInstance().sendFMessage("info.claim", p);
				}
			} else {//Add to defered Player Draw Claim.
				addOutstandingClaim(ofp, ItemID, (int) (amount-taxes));
			}
			if(!bank.equalsIgnoreCase("none")) {
				if(!economy.hasAccount(bank)) {
					FamoustLottery.log.warning("Could't deposit taxes to bank account: " + bank + " !");
					return;
				}
				economy.bankDeposit(bank, taxes);
			}
		}
	}
	
	//Get money from players.
	public static void withdrawPlayer(final OfflinePlayer ofp, final double amount, final Integer ITEMID) {
		// The tax share of the paid amount is taken off the jackpot before the payment itself.
		LotteryHandler.removefromJackopot(getTaxesfrom(amount));
		if(useEcon) {
			economy.withdrawPlayer(ofp, amount);
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			int intAmount = (int) amount;
			if(p != null) {
				Inventory i = p.getInventory();
				ItemStack is = new ItemStack(ITEMID);
				is.setAmount(intAmount);
				i.removeItem(is);
			} else {
				// Offline players pay nothing in item mode; only a warning is logged.
				Bukkit.getLogger().warning("[FamoustLottery]Can't whitdraw Items from an OfflinePlayer!");
			}
		}
	}
	
	//Check if Player can afford to pay.
	public static Boolean hasBalance(final OfflinePlayer ofp, final double amount, final int id) {
		if(useEcon) {
			final double balance = economy.getBalance(ofp);
			if (balance >= amount) {
				return true;
			}
			return false;
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			if(p == null)			//Player is offline
				return false;
			
			Inventory i = p.getInventory();
			ItemStack is = new ItemStack(id, (int) amount);
			// The amount is cast to int, so 2.9 items count as 2.
			if(i.containsAtLeast(is, (int) amount)) { //Check if player has money.
				return true;
			}
			return false;
		}

	}
	
	//Switch-function.
	public static void setEconomy(Boolean b) {
		useEcon = b;
	}
	
	//Add defered Claim for Player.
	public static void addOutstandingClaim(OfflinePlayer ofp, int id, int amount) {
		cfg.set(ofp.getUniqueId().toString() + ".ItemID", id);
		// Amounts add up across calls, since a missing entry reads as 0: 10 then 5 gives 15, while
		// ItemID keeps only the latest id.
		cfg.set(ofp.getUniqueId().toString() + ".Amount", cfg.getInt(ofp.getUniqueId().toString() + ".Amount") + amount);
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn't add a Player to the Claim-list!");
		}
	}
	
	//Gain Items and Amount for defered Claim.
	public static String getOutstandingClaim(OfflinePlayer ofp) {
		if(hasOutstandingClaim(ofp)) { //In case Player has a Claim.
			int id = cfg.getInt(ofp.getUniqueId().toString() + ".ItemID");
			int amount = cfg.getInt(ofp.getUniqueId().toString() + ".Amount");
			// Gives the id and amount as 'id:amount'; with no claim, '0:0'.
			return Integer.toString(id) + ":" + Integer.toString(amount);
		} else { //In case Player has no Claim.
			return "0:0";
		}
	}
	
	//Check if Player has a defered Claim.
	public static Boolean hasOutstandingClaim(OfflinePlayer ofp) {
		if(cfg.getString(ofp.getUniqueId().toString() + ".ItemID") != null) {
			return true;
		}
		return false;
	}
	
	//Remove Player from Claim List.
	public static void removeOutstandingClaim(OfflinePlayer ofp) {
		// Setting the UUID section to null removes ItemID and Amount together.
		cfg.set(ofp.getUniqueId().toString(), null);
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn't remove a Player from the Claim-list!");
		}
	}
	
	//Get the Taxes from the cfg and calculate the value.
	public static double getTaxesfrom(double d) {
		if(SettingsManager.getInstance().getConfig().getBoolean("useTaxes")) {
			double perc = SettingsManager.getInstance().getConfig().getDouble("taxespercent");
			if(perc == 0)
				return 0;
			// A payout of 200 at 2.5 percent yields 5.
			return ((d*perc) / 100);
		} else {
			return 0;
		}
	}
}
