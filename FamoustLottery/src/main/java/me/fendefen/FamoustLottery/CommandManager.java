/*
 * Routes every /lottery command. The constructor fills two maps once: one handler object per
 * subcommand name, and the help page that lists each name. On each call the executor shows version
 * info, a help page or the about text, or it drops the first argument and passes the rest to the
 * matching handler. loadCommands and loadHelp must use the same keys for help to list every
 * command. An exception from a handler is caught here and turned into a chat error.
 */
package me.fendefen.FamoustLottery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import me.fendefen.FamoustLottery.Commands.Buy;
import me.fendefen.FamoustLottery.Commands.Change;
import me.fendefen.FamoustLottery.Commands.Claim;
import me.fendefen.FamoustLottery.Commands.Close;
import me.fendefen.FamoustLottery.Commands.Draw;
import me.fendefen.FamoustLottery.Commands.Give;
import me.fendefen.FamoustLottery.Commands.Info;
import me.fendefen.FamoustLottery.Commands.Last;
import me.fendefen.FamoustLottery.Commands.Open;
import me.fendefen.FamoustLottery.Commands.Reload;
import me.fendefen.FamoustLottery.Commands.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class CommandManager implements CommandExecutor {

	private Plugin plugin;
	private MessageManager msgmgr = MessageManager.getInstance();
	/**
	 * Keyed by lowercase subcommand name; onCommand lowercases the first argument before lookup,
	 * so new keys must be lowercase too.
	 */
	private HashMap<String, SubCommand> commands;
	/**
	 * Help page (1 or 2) for each subcommand; help() prints only the commands whose entry equals
	 * the requested page.
	 */
	private HashMap<String, Integer> helpinfo;

	public CommandManager(Plugin pl) {
		plugin = pl;
		commands = new HashMap<String, SubCommand>();
		helpinfo = new HashMap<String, Integer>();
		loadCommands();
		loadHelp();
	}

	public void loadCommands() {
		commands.put("info", new Info());
		commands.put("buy", new Buy());
		commands.put("close", new Close());
		// Open and Reload receive the plugin cast to FamoustLottery, so this executor must be
		// built with that plugin class, as onEnable does.
		commands.put("open", new Open((FamoustLottery) plugin));
		commands.put("draw", new Draw());
		commands.put("give", new Give());
		commands.put("change", new Change());
		commands.put("last", new Last());
		commands.put("claim", new Claim());
		commands.put("reload", new Reload((FamoustLottery) plugin));
	}

	public void loadHelp() {
		helpinfo.put("info", 1);
		helpinfo.put("buy", 1);
		helpinfo.put("close", 1);
		helpinfo.put("open", 1);
		helpinfo.put("draw",1);
		helpinfo.put("give", 1);
		helpinfo.put("change", 1);
		helpinfo.put("last", 1);

		helpinfo.put("claim", 2);
		helpinfo.put("reload", 2);

	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {
		PluginDescriptionFile pdfFile = plugin.getDescription();
		if (cmd.getName().equalsIgnoreCase("lottery")) {
			// The warning is only shown and the command still runs; config_todate is set by
			// SettingsManager.setup when the stored config version matches.
			if (!FamoustLottery.config_todate)
				msgmgr.sendMessage(
						"&4The config file is out of date. Please tell an administrator to reset the config.",
						cs);

			// With no arguments, print the version and then the same output as /lottery info,
			// using a fresh Info handler.
			if (args == null || args.length < 1) {
				msgmgr.sendMessage("&eVersion " + pdfFile.getVersion() + " by lotterydev",
						cs);
				Info info = new Info();
				info.onCommand(cs, args);
				return true;
			} else if (args[0].equalsIgnoreCase("help")) {
				// Bare /lottery help shows page 1; otherwise the page must be an integer from 1 to
				// 2, so '3' or 'abc' get the invalid-page message.
				if (args.length == 1) {
					 help(cs,1);
				 	return true;
				}
				else if(!args[1].matches("-?\\d+") || Integer.parseInt(args[1]) > 2
						|| Integer.parseInt(args[1]) < 1) {
					msgmgr.sendMessage("&4Page " + args[1] +" is not a Valid page!", cs);
					return true;
				}
				help(cs, Integer.parseInt(args[1]));
				return true;
			} else if (args[0].equalsIgnoreCase("about")) {
				cs.sendMessage("§e---------- §7FamoustLottery §e----------");
				cs.sendMessage("§eDeveloped by: §7lotterydev");
				cs.sendMessage("§eVersion: §7"+ pdfFile.getVersion());
				cs.sendMessage("§eWebsite: §7http://lottery.example");
				return true;
			} else {

			String sub = args[0].toLowerCase();

			// Drop the subcommand name so handlers see only their own arguments: /lottery buy 3
			// reaches Buy with args ["3"].
			Vector<String> l = new Vector<String>();
			l.addAll((Arrays.asList(args)));
			l.remove(0);
			args = l.toArray(new String[0]);

			if (!commands.containsKey(sub)) {
				msgmgr.sendMessage("Command doesn't exist.", cs);
				msgmgr.sendMessage("Type /lottery help for command information",
						cs);
				return true;
			} else {
				try {
					commands.get(sub).onCommand(cs, args);
				} catch (Exception e) {
					e.printStackTrace();
					// replaceArgs splits this argument on '-', so '%command' in the errors.command
					// text becomes '/lottery <sub>'.
					msgmgr.sendFMessage("errors.command", cs, "%command-/lottery " + sub);
					msgmgr.sendMessage("Type /lottery help for command information",
							cs);
				}
				return true;
			}}
			
		}
		// Every path returns true, so Bukkit never prints the usage line from plugin.yml.
		return true;
	}

	public void help(CommandSender cs, int page) {
			cs.sendMessage("§6---------- §eFamoustLottery ("+ page + "/2) §6----------"); 
		for (String command : commands.keySet())
			try {
				// Lines appear in HashMap key order, not in the order the commands were
				// registered.
				if (helpinfo.get(command) == page)
					msgmgr.sendHMessage(commands.get(command).help(cs), cs);
			} catch (Exception e) {
			}
	}
}
