/*
 * Moves lottery money between players and either a Vault economy or item stacks, chosen by the
 * shared useEcon flag, which setEconomy must set before depositPlayer, withdrawPlayer or
 * hasBalance run. Payouts lose a configured tax percentage. Unless the taxes bank is "none", that
 * tax is deposited into the named economy bank. Item payouts that cannot be handed over, because
 * the player is offline or the inventory is full, are stored as claims in Claims.yml under the
 * player's UUID.
 */
package me.fendefen.FamoustLottery.Handlers;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.FamoustLottery;
import me.fendefen.FamoustLottery.SettingsManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EconomyHandler {

	@SuppressWarnings("unused")
	private static FamoustLottery plugin;

	public EconomyHandler(FamoustLottery plugin) {
		EconomyHandler.plugin = plugin;
	}

	/**
	 * Read once when the class is initialised, so it holds whatever FamoustLottery.econ held at
	 * that moment.
	 */
	public static Economy economy = FamoustLottery.econ;
	private static File claimFile = new File("plugins/FamoustLottery","Claims.yml");
	/**
	 * Claims are loaded once at class initialisation, and each change saves the whole
	 * configuration back to the file.
	 */
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(claimFile);

	/**
	 * A boxed Boolean that is null until setEconomy runs; depositPlayer, withdrawPlayer and
	 * hasBalance unbox it, so calling them earlier throws a NullPointerException.
	 */
	public static Boolean useEcon;

	public static void depositPlayer(OfflinePlayer ofp, double amount, Integer ItemID) {
		// Example: a payout of 200 with 5 percent tax gives taxes of 10, so the player receives
		// 190 and the bank 10.
		double taxes = getTaxesfrom(amount);
		String bank = SettingsManager.getInstance().getConfig().getString("taxes_bank");

		if (useEcon) {
			economy.depositPlayer(ofp, (amount - taxes));
			if (!(bank.equalsIgnoreCase("none"))) {
				// Without the bank account the tax is dropped with a warning, after the player's
				// share has already been paid.
				if (economy.hasAccount(bank) == false) {
					FamoustLottery.log.warning("Could't deposit taxes to bank account: " + bank + " !");
					return;
				}
				economy.bankDeposit(bank, taxes);
			}
			return;
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			if (p != null) {

				Inventory inventory = p.getInventory();
				// The amount is cast to int, so fractional items are truncated: 190.6 becomes 190.
				ItemStack stack = new ItemStack(ItemID, (int) (amount - taxes));
				// addItem returns leftovers keyed by argument index; with a single stack only key
				// 0 can appear, and get returns null when everything fit.
				ItemStack left = inventory.addItem(stack).get(0);
				if (left != null) { // what does not fit is claimed later
					addOutstandingClaim(ofp, ItemID, left.getAmount());
				}
			} else {
				addOutstandingClaim(ofp, ItemID, (int) (amount - taxes));
			}

			if (!(bank.equalsIgnoreCase("none"))) {
				if (economy.hasAccount(bank) == false) {
					FamoustLottery.log.warning("Could't deposit taxes to bank account: " + bank + " !");
					return;
				}
				economy.bankDeposit(bank, taxes);
			}
			return;
		}
	}

	public static void withdrawPlayer(OfflinePlayer ofp, double amount, Integer itemid) {
		// The tax share of the amount is taken off the jackpot before anything is withdrawn, in
		// both modes.
		LotteryHandler.removefromJackopot(getTaxesfrom(amount));

		if (useEcon) {
			economy.withdrawPlayer(ofp, amount);
			return;
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			int intAmount = (int) amount;
			if (p != null) {
				Inventory inventory = p.getInventory();
				ItemStack stack = new ItemStack(itemid);
				stack.setAmount(intAmount);
				inventory.removeItem(stack);
				return;
			} else {
				// The offline player's items stay untouched; only a warning is logged.
				Bukkit.getLogger().warning("[FamoustLottery]Can\'t whitdraw Items from an OfflinePlayer!");
			}
		}

	}

	public static Boolean hasBalance(OfflinePlayer ofp, double amount, int id) {

		if (useEcon) {
			double balance = economy.getBalance(ofp);
			if (balance >= amount) {
				return true;
			} else {
				return false;
			}
		} else {
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			if (p == null) {
				return false;
			}
			Inventory inventory = p.getInventory();
			ItemStack stack = new ItemStack(id, (int) amount);
			if (inventory.containsAtLeast(stack, (int) amount)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static void setEconomy(Boolean b) {
		useEcon = b;
	}

	public static void addOutstandingClaim(OfflinePlayer ofp, int id, int amount) {
		cfg.set(ofp.getUniqueId().toString() + ".ItemID", id);
		// The amount is added to any earlier claim (getInt gives 0 when none), while the item ID
		// is overwritten, so claims of different items merge under the latest ID.
		cfg.set(ofp.getUniqueId().toString() + ".Amount", cfg.getInt(ofp.getUniqueId().toString() + ".Amount") + amount);
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn\'t add a Player to the Claim-list!");
		}
	}

	public static String getOutstandingClaim(OfflinePlayer ofp) {
		if (hasOutstandingClaim(ofp)) {
			int id = cfg.getInt(ofp.getUniqueId().toString() + ".ItemID");
			int amount = cfg.getInt(ofp.getUniqueId().toString() + ".Amount");
			// Formats the claim as itemID:amount, for example 264:12; without a claim the result
			// is 0:0.
			return Integer.toString(id) + ":" + Integer.toString(amount);
		} else {
			return "0:0";
		}
	}

	public static Boolean hasOutstandingClaim(OfflinePlayer ofp) {
		// A claim counts as present as soon as its ItemID key exists, whatever the stored amount.
		if (cfg.getString(ofp.getUniqueId().toString() + ".ItemID") != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void removeOutstandingClaim(OfflinePlayer ofp) {
		// Setting the UUID section to null removes both its ItemID and Amount keys.
		cfg.set(ofp.getUniqueId().toString(), null);
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn\'t remove a Player from the Claim-list!");
		}
	}

	public static double getTaxesfrom(double amount) {
		// taxes_chance is a percent: 5 on 200 gives 10. Disabled taxes or a 0 percent setting
		// yield no tax.
		if (SettingsManager.getInstance().getConfig().getBoolean("useTaxes") == true) {
			double perc = SettingsManager.getInstance().getConfig().getDouble("taxes_chance");
			if (perc == 0) {
				return 0;
			}
			return (amount * perc) / 100;
		} else {
			return 0;
		}
	}
}
