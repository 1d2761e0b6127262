/*
 * Checks the general lottery subcommands: help paging, about, unknown names, info in each lottery
 * state, jackpot changes, and closing and reopening a round. Each test starts a fresh server and
 * compares the lines a sender is told. The close test also registers a timer under another plugin
 * to show that the lottery's close and open leave other plugins' tasks running.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CommandTest extends ServerTest {

	@Test
	void helpAboutAndUnknownCommands() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 0);
		List<String> page1 = run(steve, "lottery help");
		assertEquals("---------- FamoustLottery (1/2) ----------", page1.get(0));
		// Page one is a header plus eight command lines.
		assertEquals(9, page1.size());
		assertTrue(page1.contains("/lottery draw: Draws the lottery."));
		// The lines of page two are compared after sorting, so the assertion does not depend on
		// the order in which the plugin lists them.
		assertEquals(Arrays.asList("---------- FamoustLottery (2/2) ----------", "/lottery claim: Claims outstanding wins.",
				"/lottery reload <complete/files>: Reload the plugin complete or its files."), sorted(run(steve, "lottery help 2")));
		// There are only two help pages, so page 3 is rejected.
		assertEquals(Arrays.asList("[Lottery] Page 3 is not a Valid page!"), run(steve, "lottery help 3"));
		assertEquals(Arrays.asList("---------- FamoustLottery ----------", "Developed by: lotterydev", "Version: 5.2",
				"Website: http://lottery.example"), run(steve, "lottery about"));
		assertEquals(Arrays.asList("[Lottery] Command doesn't exist.", "[Lottery] Type /lottery help for command information"),
				run(steve, "lottery win"));
	}

	/**
	 * Sorts in place every line after the first in natural String order, using a null comparator
	 * on a subList view. This keeps the header first and returns the same list, now changed. The
	 * list needs at least one line, or subList(1, 0) throws.
	 */
	private static List<String> sorted(List<String> lines) {
		lines.subList(1, lines.size()).sort(null);
		return lines;
	}

	@Test
	void infoWhileInactiveAndClosedAndForTheConsole() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 0);
		server.dispatch(server.console, "lottery draw");
		// A draw with no tickets leaves the lottery inactive, with the next round due in two
		// minutes.
		assertEquals(Arrays.asList("[Lottery] The lottery is Inaktiv.", "[Lottery] The price of a ticket is 50.0. You have bought 0 ticket(s).",
				"[Lottery] Next round starts in 0 hour 2 minutes and 0 second."), run(steve, "lottery info"));
		server.dispatch(server.console, "lottery close");
		// Once the lottery is closed, the countdown shows zero because no round is scheduled.
		assertEquals(Arrays.asList("[Lottery] The lottery is Closed.", "[Lottery] The price of a ticket is 50.0. You have bought 0 ticket(s).",
				"[Lottery] Next round starts in 0 hours 0 minutes and 0 seconds."), run(steve, "lottery info"));
		assertEquals(Arrays.asList("[Lottery] You are not a player!"), run(server.console, "lottery info"));
	}

	@Test
	void changeTheJackpot() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 0);
		// The console changes the jackpot from 0 to 250.
		assertEquals(Arrays.asList("[Lottery] You have changed the jackpot by 250.0."), run(server.console, "lottery change 250"));
		assertTrue(run(steve, "lottery info").contains("[Lottery] Current jackpot: 250.0"));
		server.dispatch(server.console, "lottery close");
		assertEquals(Arrays.asList("[Lottery] The lottery is not open!"), run(server.console, "lottery change 250"));
	}

	@Test
	void closeRefundsEveryTicketAndOpenStartsANewRound() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 100), alex = join("Alex", 50);
		// The counter sits in an array so the lambda can increment it.
		int[] runs = { 0 }; // a task of another plug-in runs on
		// This task is registered under the Vault plugin and runs every tick, serving as a witness
		// for tasks the lottery does not own.
		server.getScheduler().runTaskTimer(server.getPluginManager().getPlugin("Vault"), () -> runs[0]++, 1, 1);
		run(steve, "lottery buy 2");
		run(alex, "lottery buy");
		assertEquals(Arrays.asList("[Lottery] You have closed the lottery."), run(server.console, "lottery close"));
		// Closing refunds every ticket: 100 for Steve's two and 50 for Alex's one.
		assertEquals(100, server.economy.getBalance("Steve"));
		assertEquals(50, server.economy.getBalance("Alex"));
		assertTrue(told(steve).endsWith("[Lottery] The lottery is closing. Every ticket is paid back.\n[Lottery] You got 100.0 back from the lottery."));
		assertEquals(Arrays.asList("[Lottery] The lottery is not open!"), run(steve, "lottery buy"));
		// At 20 ticks a second this is 400 seconds, past a 300-second round, and the lottery still
		// stays closed.
		server.tick(20 * 400);
		assertEquals("[Lottery] The lottery is Closed.", run(steve, "lottery info").get(0));
		// The other plugin's task ran once per tick, 8000 times, so closing did not cancel it.
		assertEquals(20 * 400, runs[0]);

		assertEquals(Arrays.asList("[Lottery] You have opened the lottery."), run(server.console, "lottery open"));
		assertTrue(told(alex).endsWith("[Lottery] A new lottery round has started!"));
		assertEquals(Arrays.asList("[Lottery] You have bought 1 ticket(s).", "[Lottery] Steve has bought 1 ticket(s)."), run(steve, "lottery buy"));
		// The reopened round starts from a jackpot of 0, so one ticket makes it 50.
		assertEquals("[Lottery] Current jackpot: 50.0", run(steve, "lottery info").get(3));
		server.tick(20);
		assertEquals(20 * 401, runs[0]);
	}
}
