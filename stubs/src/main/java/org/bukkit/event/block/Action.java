// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
