// Stand-in of a command sender (the console, and the base of a player): keeps what it is told.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
	protected final StandInServer server;
	private final String name;
	private boolean op;
	private final List<String> messages = new ArrayList<String>();

	StandInSender(StandInServer server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** An op has every permission, anyone else those that a plugin.yml gives by default. */
	public boolean hasPermission(String permission) {
		return op || server.isDefaultPermission(permission);
	}

	public void sendMessage(String message) {
		messages.add(StandInServer.plain(message));
		if (server.echo != null)
			server.echo.println("[" + (this == server.console ? "console" : name) + "] " + StandInServer.plain(message));
	}

	/** What the sender was told, without colour codes. */
	public List<String> getMessages() {
		return messages;
	}
}
