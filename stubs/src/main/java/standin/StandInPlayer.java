// Stand-in of a player: a name, a UUID as an offline-mode server gives it, and an inventory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class StandInPlayer extends StandInSender implements Player {
	private final UUID id;
	private final Inventory inventory = new Inventory();
	boolean online;

	StandInPlayer(StandInServer server, String name) {
		super(server, name, false);
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return id;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
