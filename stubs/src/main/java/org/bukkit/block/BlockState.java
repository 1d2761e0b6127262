// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
