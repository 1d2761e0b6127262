/*
 * Moves lottery money either through the Vault economy or, when useEcon is false, as items of a
 * numeric item id in player inventories. Item payouts that cannot reach a player, because they are
 * offline or their inventory is full, are stored per UUID in Claims.yml as an item id and a
 * running amount. The claim methods read, test and clear those entries. setEconomy must run before
 * any transfer or balance check, since each of them branches on useEcon.
 */
package me.fendefen.FamoustLottery.Handlers;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.FLMain;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EconomyHandler {
	
	public EconomyHandler(FLMain plugin) {
		EconomyHandler.plugin = plugin;
	}

	private static FLMain plugin;
	
	/**
	 * Takes the value of FLMain.econ at the moment this class initialises.
	 */
	public static Economy economy = FLMain.econ;
	
	private static File claimFile = new File("plugins/FamoustLottery", "Claims.yml");
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(claimFile);
	
	public static Boolean useEcon;
	
	
	public static void depositPlayer(OfflinePlayer ofp, double amount, Integer ItemID) {
		if(useEcon){
			economy.depositPlayer(ofp, amount);
		}else{
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			if(p != null){
				Inventory i = p.getInventory();
				ItemStack is = new ItemStack(ItemID.intValue(),(int) amount);
				// addItem returns leftovers keyed by argument index; index 0 is the single stack
				// passed, and it is null when everything fit. For example, 100 items with room for
				// 64 leave 36 to claim.
				ItemStack left = i.addItem(is).get(0);
				if(left != null){ // what does not fit is claimed later
					addOutstandingClaim(ofp, ItemID, left.getAmount());
				}
			}else{
				// we cannot set Items to an offline Player using the Bukkit API, 
				// so store information in separate file and load it in on join
				
				addOutstandingClaim(ofp, ItemID, (int) amount);
			}
		}
		
	}
	
	public static void withdrawPlayer(OfflinePlayer ofp, double amount, Integer ItemID) {
		if(useEcon){
			economy.withdrawPlayer(ofp, amount);
		}else{
			Player p = Bukkit.getPlayer(ofp.getUniqueId());
			// Fractional amounts are truncated, so 2.9 removes 2 items.
			int amountInt = (int) amount;
			if(p != null){
				Inventory i = p.getInventory();
				ItemStack is = new ItemStack(ItemID.intValue());
				is.setAmount(amountInt);
				i.removeItem(is);
			}else{
				Bukkit.getLogger().warning("[FamoustLottery]Can't whitdraw Items from an OfflinePlayer!");
			}
		}
		
	}
	
	
	  /**
	   * In item mode an offline player always counts as lacking the balance, because their
	   * inventory cannot be read.
	   */
	  public static Boolean hasBalance(OfflinePlayer ofp, double amount,int id) {
		  if(useEcon){
			  double balance = economy.getBalance(ofp);
			  if (balance >= amount) {
				  return true;
			  }
			  return false;
		  }else{
			  Player p = Bukkit.getPlayer(ofp.getUniqueId());
			  if(p == null){
				  return false;
			  }
				Inventory i = p.getInventory();
				ItemStack is = new ItemStack(id,(int) amount);
				if(i.containsAtLeast(is, (int) amount)){
					return true;
				}
				return false;
		  }
		  
	  }
	  
	public static void setEconomy(Boolean b){
		    useEcon = b;
	}
	
	
	/**
	 * Amounts accumulate: getInt gives 0 for a missing key, so an existing claim of 5 plus 3
	 * becomes 8, while ItemID is overwritten by the latest id.
	 */
	public static void addOutstandingClaim(OfflinePlayer ofp, int id, int amount){
		cfg.set(ofp.getUniqueId().toString()+".ItemID", id);
		cfg.set(ofp.getUniqueId().toString()+".Amount", cfg.getInt(ofp.getUniqueId().toString()+".Amount") + amount);
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn't add a Player to the Claim-list!");
		}
	}
	
	/**
	 * Returns "id:amount", or "0:0" when the player has no claim.
	 */
	public static String getOutstandingClaim(OfflinePlayer ofp){
		if(hasOutstandingClaim(ofp)){
			int id = cfg.getInt(ofp.getUniqueId().toString()+".ItemID");
			int amount = cfg.getInt(ofp.getUniqueId().toString()+".Amount");
			return Integer.toString(id)+":"+Integer.toString(amount);
		}
		return "0:0";
	}
	
	/**
	 * The ItemID key alone marks a claim.
	 */
	public static Boolean hasOutstandingClaim(OfflinePlayer ofp){
		if(cfg.getString(ofp.getUniqueId().toString()+".ItemID") != null){
			return true;
		}
		return false;
	}
	
	public static void removeOutstandingClaim(OfflinePlayer ofp){
		// Setting the UUID key to null drops its whole section, both ItemID and Amount.
		cfg.set(ofp.getUniqueId().toString(), null);
		
		try {
			cfg.save(claimFile);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Couldn't remove a Player from the Claim-list!");
		}
	}
}
