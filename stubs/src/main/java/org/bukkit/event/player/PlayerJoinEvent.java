// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
	private final Player player;

	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
