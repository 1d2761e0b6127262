// Stand-in of an economy plug-in behind Vault: accounts by name, kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> accounts = new HashMap<String, Double>();

	public synchronized void setBalance(String name, double amount) {
		accounts.put(name, amount);
	}

	public synchronized double getBalance(String name) {
		Double balance = accounts.get(name);
		return balance == null ? 0 : balance;
	}

	public double getBalance(OfflinePlayer player) {
		return getBalance(player.getName());
	}

	public synchronized boolean depositPlayer(OfflinePlayer player, double amount) {
		setBalance(player.getName(), getBalance(player.getName()) + amount);
		return true;
	}

	public synchronized boolean withdrawPlayer(OfflinePlayer player, double amount) {
		if (getBalance(player.getName()) < amount)
			return false;
		setBalance(player.getName(), getBalance(player.getName()) - amount);
		return true;
	}

	public synchronized boolean hasAccount(String name) {
		return accounts.containsKey(name);
	}

	public synchronized boolean bankDeposit(String name, double amount) {
		if (!hasAccount(name))
			return false;
		setBalance(name, getBalance(name) + amount);
		return true;
	}
}
