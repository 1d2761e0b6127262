package me.fendefen.FamoustLottery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;

import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

/**
 * Runs FamoustLottery.jar in the stand-in server, in the working directory (target/server), as a server owner would:
 * every test starts with an empty plugins/FamoustLottery.
 */
abstract class ServerTest {
	/**
	 * The jar's path comes from the plugin.jar system property; if it is not set, new File(null)
	 * throws and the class fails to load.
	 */
	static final File JAR = new File(System.getProperty("plugin.jar"));
	/**
	 * This path is relative to the working directory, so all tests share this folder.
	 */
	static final File DATA = new File("plugins/FamoustLottery");
	StandInServer server;

	/** Starts a new server; the settings (key, value, ...) are written over the jar's config.yml, update-check off. */
	void start(Object... settings) throws Exception {
		// Stop before deleting, because a stopping server writes winners and signs back into these
		// files.
		stop();
		deleteData(DATA);
		JarFile jar = new JarFile(JAR);
		// Starting from the jar's own config.yml keeps every key not named here at its shipped
		// value.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(jar.getInputStream(jar.getEntry("config.yml")));
		jar.close();
		// This is set before the loop, so a setting passed in can still turn the check on.
		config.set("update-check", false);
		// Settings come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 2)
			config.set((String) settings[i], settings[i + 1]);
		config.save(new File(DATA, "config.yml"));
		boot(new World("world"));
	}

	/** Starts a new server with no files at all: the plug-in writes its own, update check on. */
	void startWithoutFiles() throws Exception {
		stop();
		deleteData(DATA);
		boot(new World("world"));
	}

	/** Changes a setting in plugins/FamoustLottery/config.yml, as an owner would before a reload. */
	static void setConfig(String key, Object value) throws Exception {
		File file = new File(DATA, "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(key, value);
		config.save(file);
	}

	/** Stops the server and starts a new one on the same files and world. */
	void restart() throws Exception {
		server.stop();
		// The same World object is passed on, so placed signs keep their blocks.
		boot(server.getWorld("world"));
	}

	private void boot(World world) throws Exception {
		server = new StandInServer(null, world);
		server.load(JAR);
		server.enablePlugins();
		// One second of ticks, so a 300-second round already shows 299 when the test begins.
		server.tick(20);
	}

	/**
	 * start() calls this too, so only the last server a test starts is stopped here.
	 */
	@AfterEach
	void stop() {
		if (server != null)
			server.stop();
		server = null;
	}

	private static void deleteData(File f) {
		File[] files = f.listFiles();
		if (files != null)
			for (File child : files)
				deleteData(child);
		// Children are deleted first, since File.delete() fails on a folder that is not empty.
		f.delete();
	}

	/** A player joins with this much Vault money. */
	StandInPlayer join(String name, double money) {
		server.economy.setBalance(name, money);
		return server.join(name);
	}

	/** Runs the command line as the sender; returns what the sender was told by it. */
	List<String> run(StandInSender sender, String line) {
		int before = sender.getMessages().size();
		server.dispatch(sender, line);
		// This is a copy, so later messages do not change the returned list.
		return new ArrayList<String>(sender.getMessages().subList(before, sender.getMessages().size()));
	}

	/** What the sender was told, all of it, as one text. */
	static String told(StandInSender sender) {
		return String.join("\n", sender.getMessages());
	}
}
