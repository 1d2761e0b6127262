// Stand-in of the Bukkit 1.7.10 API, written for FamoustLottery 5.2: only the members it calls.
package org.bukkit.command;

public class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
