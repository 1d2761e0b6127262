/*
 * Common contract for lottery subcommands: execution, help text and required permission node.
 */
package me.fendefen.FamoustLottery.Commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {

	boolean onCommand(CommandSender cs, String[] args);
	
	String help(CommandSender cs);
	
	String permission();
	
}
