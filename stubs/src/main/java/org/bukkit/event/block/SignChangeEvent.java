// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class SignChangeEvent {
	private final Block block;
	private final Player player;
	private final String[] lines;
	private boolean cancelled;

	public SignChangeEvent(Block block, Player player, String[] lines) {
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Block getBlock() {
		return block;
	}

	public Player getPlayer() {
		return player;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
