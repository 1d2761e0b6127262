/*
 * Checks the plugin's life cycle: first start with no files, the update check and metrics notice
 * in the log, and stopping, restarting and reloading. It also checks the status message on join.
 * Stopping and reloading pay tickets back and reset the round, while last winners and sign
 * locations are saved to config.yml and signconfig.yml and read again at the next start.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StartTest extends ServerTest {

	@Test
	void startWritesFilesAndOpensARound() throws Exception {
		startWithoutFiles();
		assertTrue(new File(DATA, "messages.yml").isFile());
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
		assertEquals(300, config.getInt("timetobuy"));
		assertTrue(config.getBoolean("useEconomy"));
		// A start without files writes default config, message and sign files.
		assertEquals("&6[&4Buy&6]", YamlConfiguration.loadConfiguration(new File(DATA, "signconfig.yml")).getString("buy.header"));

		StandInPlayer steve = join("Steve", 0);
		List<String> said = run(steve, "lottery");
		assertEquals("[Lottery] Version 5.2 by lotterydev", said.get(0));
		assertEquals("[Lottery] The lottery is Activ.", said.get(1));
		// After the one-second boot tick, 4 minutes 59 seconds remain of the 300-second default
		// round.
		assertTrue(said.contains("[Lottery] Draw in 0 hour 4 minutes and 59 seconds."), said.toString());
	}

	@Test
	void updateCheckFailsInTheLogAndThePluginRunsOn() throws Exception {
		start("update-check", true);
		// Polls the log for up to 10 seconds, in steps of 100 milliseconds, because the update
		// check does not finish at once.
		for (int i = 0; i < 100 && !server.log.contains("[FamoustLottery]No new version available"); i++)
			Thread.sleep(100);
		assertTrue(server.log.contains("[FamoustLottery]Checking for Updates ... "), server.log.toString());
		assertTrue(server.log.contains("[FamoustLottery]There was an issue attempting to check for the latest version."));
		assertTrue(server.log.contains("[Metrics] stand-in: no statistics are sent for FamoustLottery"));
		// A failed check does not stop the lottery from running.
		assertEquals("[Lottery] The lottery is Activ.", run(join("Steve", 0), "lottery info").get(0));
	}

	@Test
	void stopRefundsAndSavesWinnersAndSignsForTheNextStart() throws Exception {
		start("minPlayers", 1, "minTickets", 1);
		StandInPlayer steve = join("Steve", 100), admin = join("Admin", 0);
		admin.setOp(true);
		run(steve, "lottery buy");
		server.dispatch(admin, "lottery draw");
		server.writeSign(admin, 1, 64, 1, "[Lottery]", "info");
		// Steve won back his 50 in the first draw. The 121 seconds pass the pause, so a new round
		// is open.
		server.tick(20 * 121);
		run(steve, "lottery buy 2");
		assertEquals(0, server.economy.getBalance("Steve"));

		server.stop();
		// Stopping refunds the 100 paid for two tickets in the open round.
		assertEquals(100, server.economy.getBalance("Steve"));
		assertEquals(1, YamlConfiguration.loadConfiguration(new File(DATA, "config.yml")).getStringList("Winners.Last").size());
		// The saved sign location holds block coordinates and the world name.
		assertEquals("Loc:1:64:1:world:", YamlConfiguration.loadConfiguration(new File(DATA, "signconfig.yml")).getString("Signs"));

		restart();
		assertEquals(Arrays.asList("Last winners:", "Steve"), run(join("Steve", 0), "lottery last"));
		// After the restart, the sign shows a fresh round.
		assertEquals("Draw in: 299", server.signLines(1, 64, 1)[3]);
	}

	@Test
	void reloadPaysBackAndReadsTheFilesAgain() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 100), admin = join("Admin", 0);
		admin.setOp(true);
		run(steve, "lottery buy 2");
		assertTrue(run(admin, "lottery reload").contains("[Lottery] FamoustLottery has been reloaded."));
		// A plain reload refunds the two tickets.
		assertEquals(100, server.economy.getBalance("Steve"));

		setConfig("price", 10.0);
		assertTrue(run(admin, "lottery reload complete").contains("[Lottery] FamoustLottery has been reloaded."));
		// One tick lets the reloaded plugin settle before the new price of 10 is read.
		server.tick(20);
		assertTrue(run(steve, "lottery info").contains("[Lottery] The price of a ticket is 10.0. You have bought 0 ticket(s)."));

		run(steve, "lottery buy");
		setConfig("price", 20.0);
		assertTrue(run(admin, "lottery reload files").contains("[Lottery] FamoustLottery has been reloaded."));
		assertEquals(100, server.economy.getBalance("Steve"));
		// reload files also refunds the ticket bought at 10 and clears the count, while taking the
		// new price of 20.
		assertTrue(run(steve, "lottery info").contains("[Lottery] The price of a ticket is 20.0. You have bought 0 ticket(s)."));
		assertEquals(Arrays.asList("[Lottery] Wrong use of /lottery reload.", "[Lottery] Type /lottery help for command information"),
				run(admin, "lottery reload all"));
	}

	@Test
	void joinTellsTheStatusWhenJoinmessageIsOn() throws Exception {
		start();
		assertEquals(Arrays.asList("[Lottery] The lottery is Activ. Draw in 0 hours 4 minutes 59 seconds."), join("Steve", 0).getMessages());
		server.dispatch(server.console, "lottery close");
		assertEquals(Arrays.asList("[Lottery] The lottery is Closed."), join("Alex", 0).getMessages());
		setConfig("joinmessage", false);
		server.dispatch(server.console, "lottery reload files");
		// With joinmessage switched off and files reloaded, a joining player gets no status line.
		assertFalse(join("Notch", 0).getMessages().contains("[Lottery] The lottery is Closed."));
	}
}
