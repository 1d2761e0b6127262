// Stand-in of a Bukkit server: it loads plug-in jars and does the server's part around them
// (players, a world named "world" with signs, commands, events, ticks, Vault's economy). Not a game server.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(scheduler);
	private final ServicesManager servicesManager = new ServicesManager();
	private final Logger logger = Logger.getLogger("Minecraft");
	private final World world;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();
	private final Handler logHandler;
	/** The log lines of this server's run. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public final MemoryEconomy economy = new MemoryEconomy();
	public final StandInSender console;
	/** Where what a sender is told is printed too, or null. */
	final PrintStream echo;

	public StandInServer(PrintStream echo) {
		this(echo, new World("world"));
	}

	/** A server on a world that an earlier run left, as a restart finds it. */
	public StandInServer(PrintStream echo, World world) {
		this.echo = echo;
		this.world = world;
		console = new StandInSender(this, "CONSOLE", true);
		Bukkit.setServer(this);
		logHandler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(logHandler);
		servicesManager.register(Economy.class, economy);
		pluginManager.addPlugin(new JavaPlugin(this, new PluginDescriptionFile("Vault", "1.4.1")) {
		});
	}

	/** Loads a plug-in jar in a class loader of its own. */
	public Plugin load(File jar) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(jar, getClass().getClassLoader(), this);
		loaders.add(loader);
		Plugin plugin = loader.newPlugin();
		pluginManager.addPlugin(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins())
			pluginManager.enablePlugin(plugin);
	}

	/** Disables the plug-ins, last loaded first, and lets go of their jars. */
	public void stop() {
		List<Plugin> plugins = pluginManager.getPlugins();
		Collections.reverse(plugins);
		for (Plugin plugin : plugins)
			pluginManager.disablePlugin(plugin);
		for (PluginClassLoader loader : loaders)
			try {
				loader.close();
			} catch (Exception e) {
			}
		logger.removeHandler(logHandler);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			scheduler.tick();
	}

	public StandInPlayer join(String name) {
		StandInPlayer p = player(name);
		if (p == null) {
			p = new StandInPlayer(this, name);
			players.put(name.toLowerCase(), p);
		}
		p.online = true;
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(String name) {
		player(name).online = false;
	}

	/** A player who has joined at some time, or null. */
	public StandInPlayer player(String name) {
		return players.get(name.toLowerCase());
	}

	/** Runs a command line (with or without its slash) as the sender, as a server does. */
	public void dispatch(StandInSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		String label = words[0].toLowerCase();
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
			if (command == null || command.getExecutor() == null)
				continue;
			try {
				command.getExecutor().onCommand(sender, command, label, args);
			} catch (Throwable t) {
				logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin "
						+ plugin.getDescription().getName(), t);
				sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
			}
			return;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** The player places a sign at the block of "world" and writes the lines on it. */
	public void writeSign(Player player, int x, int y, int z, String... lines) {
		Block block = world.getBlockAt(x, y, z);
		block.placeSign();
		String[] four = { "", "", "", "" };
		System.arraycopy(lines, 0, four, 0, Math.min(4, lines.length));
		SignChangeEvent event = new SignChangeEvent(block, player, four);
		pluginManager.callEvent(event);
		if (event.isCancelled())
			return;
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++)
			sign.setLine(i, event.getLine(i));
		sign.update();
	}

	/** The player right-clicks the block. */
	public void click(Player player, int x, int y, int z) {
		pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(x, y, z)));
	}

	/** The four lines of the sign at the block, without colour codes, or null where there is no sign. */
	public String[] signLines(int x, int y, int z) {
		BlockState state = world.getBlockAt(x, y, z).getState();
		if (!(state instanceof Sign))
			return null;
		String[] lines = new String[4];
		for (int i = 0; i < 4; i++)
			lines[i] = plain(((Sign) state).getLine(i));
		return lines;
	}

	boolean isDefaultPermission(String permission) {
		for (Plugin plugin : pluginManager.getPlugins())
			if (permission != null && plugin.getDescription().getDefaultPermissions().contains(permission.toLowerCase()))
				return true;
		return false;
	}

	/** The text without Minecraft colour codes. */
	public static String plain(String text) {
		return text == null ? null : text.replaceAll("\u00a7.", "");
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player getPlayer(String name) {
		StandInPlayer p = player(name);
		return p != null && p.online ? p : null;
	}

	public Player getPlayer(UUID id) {
		for (StandInPlayer p : players.values())
			if (p.online && p.getUniqueId().equals(id))
				return p;
		return null;
	}

	/** Anyone who has joined, online or not; an unknown UUID gives a player without a name. */
	public OfflinePlayer getOfflinePlayer(final UUID id) {
		for (StandInPlayer p : players.values())
			if (p.getUniqueId().equals(id))
				return p;
		return new OfflinePlayer() {
			public String getName() {
				return null;
			}

			public UUID getUniqueId() {
				return id;
			}
		};
	}

	public Collection<? extends Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (StandInPlayer p : players.values())
			if (p.online)
				online.add(p);
		return online;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}
}
