// Stand-in of Vault's Economy service, written for FamoustLottery 5.2: only the members it calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	/** Each of these answers whether the money moved. */
	boolean depositPlayer(OfflinePlayer player, double amount);

	boolean withdrawPlayer(OfflinePlayer player, double amount);

	boolean hasAccount(String name);

	boolean bankDeposit(String name, double amount);
}
