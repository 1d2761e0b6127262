// Stand-in of MCStats Metrics, which FamoustLottery starts from onEnable: it sends nothing anywhere.
package me.fendefen.FamoustLottery;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		plugin.getServer().getLogger().info("[Metrics] stand-in: no statistics are sent for " + plugin.getDescription().getName());
		return true;
	}
}
