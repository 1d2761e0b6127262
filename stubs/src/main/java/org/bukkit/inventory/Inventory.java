// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.TreeMap;

/** A player's 36 slots, stacks of up to 64 items of one numeric id. */
public class Inventory {
	/**
	 * Every id stacks to 64 here; in Bukkit the limit depends on the item, and some items stack
	 * only to 16 or 1.
	 */
	public static final int SIZE = 36, MAX_STACK = 64;
	private final ItemStack[] slots = new ItemStack[SIZE];

	/** Adds the items, filling stacks of the same id first; returns what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < SIZE && amount > 0; s++)
				if (slots[s] != null && slots[s].getTypeId() == items[i].getTypeId()) {
					int add = Math.min(amount, MAX_STACK - slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() + add);
					amount -= add;
				}
			for (int s = 0; s < SIZE && amount > 0; s++)
				if (slots[s] == null) {
					slots[s] = new ItemStack(items[i].getTypeId(), Math.min(amount, MAX_STACK));
					amount -= slots[s].getAmount();
				}
			if (amount > 0)
				left.put(i, new ItemStack(items[i].getTypeId(), amount));
		}
		return left;
	}

	/** Takes the items out, as far as there are any; returns what could not be taken. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < SIZE && amount > 0; s++)
				if (slots[s] != null && slots[s].getTypeId() == items[i].getTypeId()) {
					int take = Math.min(amount, slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() - take);
					amount -= take;
					if (slots[s].getAmount() == 0)
						slots[s] = null;
				}
			if (amount > 0)
				left.put(i, new ItemStack(items[i].getTypeId(), amount));
		}
		return left;
	}

	public boolean containsAtLeast(ItemStack item, int amount) {
		return count(item.getTypeId()) >= amount;
	}

	public int firstEmpty() {
		for (int s = 0; s < SIZE; s++)
			if (slots[s] == null)
				return s;
		return -1;
	}

	/** The items held, as id=amount. */
	@Override
	public String toString() {
		TreeMap<Integer, Integer> items = new TreeMap<Integer, Integer>();
		for (ItemStack stack : slots)
			if (stack != null)
				items.put(stack.getTypeId(), count(stack.getTypeId()));
		return "items " + items;
	}

	/** How many items of this id the slots hold. */
	public int count(int type) {
		int n = 0;
		for (ItemStack stack : slots)
			if (stack != null && stack.getTypeId() == type)
				n += stack.getAmount();
		return n;
	}
}
