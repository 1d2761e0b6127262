/*
 * Singleton that turns message keys or raw text into colored chat lines. Keyed messages are looked
 * up under 'messages.' in the message file, and optional 'key-value' arguments are substituted
 * into them. '&' color codes are converted, and the result goes to one sender or to every online
 * player holding a permission or op. Prefixed variants put 'messages.prefix' in front; the
 * unprefixed ones are used for help lines.
 */
package me.fendefen.FamoustLottery;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {

	/**
	 * Scratch map filled by replaceArgs and cleared at the end of each call, so nothing carries
	 * over between calls.
	 */
	private HashMap<String, String> argscache = new HashMap<String, String>();
	private static MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	/**
	 * Arguments take the form 'placeholder-value': '%command-/lottery buy' replaces every
	 * '%command' in the message with '/lottery buy'.
	 */
	public void sendFMessage(String input, CommandSender cs, String... args) {
		String Prefix = replaceColorCodes(SettingsManager.getInstance()
				.getMessageFile().getString("messages.prefix"));
		String msg = SettingsManager.getInstance().getMessageFile()
				.getString("messages." + input);

		// Replace args
		if (args != null && args.length != 0)
			msg = replaceArgs(msg, args);

		// Send message
		cs.sendMessage(Prefix + " " + replaceColorCodes(msg));

	}
	public void sendHFMessage(String input, CommandSender cs, String... args) {
		String msg = SettingsManager.getInstance()
				.getMessageFile().getString("messages." + input);

		// Replace args
		if (args != null && args.length != 0)
			msg = replaceArgs(msg, args);

		// Send message
		cs.sendMessage(replaceColorCodes(msg));

	}

	public void sendMessage(String input, CommandSender cs) {
		String Prefix = replaceColorCodes(SettingsManager.getInstance()
				.getMessageFile().getString("messages.prefix"));

		// Send message
		cs.sendMessage(Prefix + " " + replaceColorCodes(input));
	}
	public void sendHMessage(String input, CommandSender cs) {
		cs.sendMessage(replaceColorCodes(input));
	}

	public void broadcastFMessage(String input, String permission,
			String... args) {
		String Prefix = replaceColorCodes(SettingsManager.getInstance()
				.getMessageFile().getString("messages.prefix"));
		String msg = SettingsManager.getInstance().getMessageFile()
				.getString("messages." + input);

		// Replace args
		if (args != null && args.length != 0)
			msg = replaceArgs(msg, args);

		// Broadcast message
		// Get Player with permission
		Object[] p = Bukkit.getOnlinePlayers().toArray();
		for (int i = 0; i < p.length; i++) {
			// Ops receive the message even without the permission node.
			if (((Player) p[i]).hasPermission(permission)
					|| ((Player) p[i]).isOp())
				((Player) p[i]).sendMessage(Prefix + " "
						+ replaceColorCodes(msg));
		}
	}

	public void broadcastMessage(String input, String permission) {
		String Prefix = replaceColorCodes(SettingsManager.getInstance()
				.getMessageFile().getString("messages.prefix"));
		String msg = SettingsManager.getInstance().getMessageFile()
				.getString("messages." + input);

		// Broadcast message
		// Get Player with permission
		Object[] p = Bukkit.getOnlinePlayers().toArray();
		for (int i = 0; i < p.length; i++) {
			if (((Player) p[i]).hasPermission(permission)
					|| ((Player) p[i]).isOp())
				((Player) p[i]).sendMessage(Prefix + " "
						+ replaceColorCodes(msg));
		}
	}

	public String replaceArgs(String msg, String[] args) {
		for (String str : args) {
			// Only the text on either side of the first '-' is used as key and value, so a value
			// that contains '-' is cut at that dash.
			String[] s = str.split("-");
			if (s[0] == null)
				argscache.put(s[1], "");
			else
				argscache.put(s[0], s[1]);
		}
		for (String str : argscache.keySet())
			try {
				msg = msg.replace(str, argscache.get(str));
			} catch (Exception e) {
				FamoustLottery.log.warning("[FamoustLottery] Error replacing args in message:"
						+ msg);
			}
		argscache.clear();
		return msg;
	}

	public String replaceColorCodes(String s) {
		if (s == null)
			return null;
		// Each '&' followed by 0-9, a-f, k-o or r becomes the section sign with that code, so
		// '&4Page' becomes '§4Page'; other '&' pairs are left unchanged.
		s = s.replaceAll("(&([a-fk-or0-9]))", "§$2");
		return s;
	}
}
