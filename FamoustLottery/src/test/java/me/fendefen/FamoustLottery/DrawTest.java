/*
 * Checks how a round ends: who gets paid, when the jackpot carries over, where taxes go, and how
 * the timer moves between buying, drawing and the pause before the next round. Draws are either
 * forced from the console or reached by ticking the server 20 ticks per simulated second. Results
 * are read from Vault balances, item counts and the messages players receive. Settings such as
 * minPlayers, minTickets and jackpotintonextround are overridden per test through start.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class DrawTest extends ServerTest {

	@Test
	void drawPaysTheJackpotToATicketHolder() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 100), alex = join("Alex", 100), admin = join("Admin", 0);
		admin.setOp(true);
		run(steve, "lottery buy");
		run(alex, "lottery buy");
		assertTrue(run(admin, "lottery draw").contains("[Lottery] You have drawn the lottery."));
		// The winner is random, so it is identified by the one balance that rose to 150.
		String winner = server.economy.getBalance("Steve") == 150 ? "Steve" : "Alex";
		// The total of 200 is conserved: each player paid 50, and the winner got the 100 jackpot.
		assertEquals(200, server.economy.getBalance("Steve") + server.economy.getBalance("Alex"));
		assertEquals(150, server.economy.getBalance(winner));
		assertTrue(told(admin).contains("[Lottery] The winner is " + winner + " with 1 ticket(s) and wins 100.0!"));
		assertEquals("[Lottery] The lottery is Inaktiv.", run(steve, "lottery info").get(0));
	}

	@Test
	void carryOverChanceIsTheConfiguredPercent() throws Exception {
		// jackpotintonextround 0 means the round is always paid out, so Steve gets his own 50
		// back.
		start("minPlayers", 1, "minTickets", 1, "jackpotintonextround", 0);
		StandInPlayer steve = join("Steve", 50);
		run(steve, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		assertTrue(told(steve).endsWith("[Lottery] The winner is Steve with 1 ticket(s) and wins 50.0!"), told(steve));
		assertEquals(50, server.economy.getBalance("Steve"));

		// At 100 the jackpot always carries over, so Steve ends with 0.
		start("minPlayers", 1, "minTickets", 1, "jackpotintonextround", 100);
		steve = join("Steve", 50);
		run(steve, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		assertTrue(told(steve).endsWith("[Lottery] Nobody has won. The jackpot of 50.0 goes into the next round."), told(steve));
		assertEquals(0, server.economy.getBalance("Steve"));
		// 122 seconds cover the two-minute pause, and the next round opens holding the carried 50.
		server.tick(20 * 122);
		assertEquals("[Lottery] Current jackpot: 50.0", run(steve, "lottery info").get(3));
	}

	@Test
	void taxesGoToTheTaxBank() throws Exception {
		start("useTaxes", true, "taxespercent", 10.0, "taxesbank", "bank");
		server.economy.setBalance("bank", 0);
		StandInPlayer steve = join("Steve", 50), alex = join("Alex", 50);
		run(steve, "lottery buy");
		run(alex, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		// From a 100 jackpot, the two players end with 81 together and the bank with 9. The
		// tolerance allows for double arithmetic.
		assertEquals(81, server.economy.getBalance("Steve") + server.economy.getBalance("Alex"), 1e-9);
		assertEquals(9, server.economy.getBalance("bank"), 1e-9);
	}

	@Test
	void tooFewPlayersOrTickets() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 100);
		server.dispatch(server.console, "lottery draw");
		// With no tickets at all, the draw reports that nobody played.
		assertTrue(told(steve).endsWith("[Lottery] Ohh thats a shame! Nobody played this round."));

		// minTickets 2 with a single ticket sold means no winner is drawn, and the 50 carries
		// over.
		start("minPlayers", 1, "minTickets", 2);
		steve = join("Steve", 100);
		run(steve, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		assertTrue(told(steve).endsWith("[Lottery] Nobody has won. The jackpot of 50.0 goes into the next round."));
		server.tick(20 * 122);
		// The new round has no players yet but already holds the carried jackpot.
		assertEquals(Arrays.asList("[Lottery] The lottery is Activ.", "[Lottery] Current number of players this round: 0"),
				run(steve, "lottery info").subList(0, 2));
		assertTrue(run(steve, "lottery info").contains("[Lottery] Current jackpot: 50.0"));
	}

	@Test
	void timerAnnouncesDrawsPausesAndOpensANewRound() throws Exception {
		// A 10-second round that announces the draw at 5 seconds left, a 3-second pause, and 100
		// added to every jackpot.
		start("timetobuy", 10, "broadcastdrawat", 5, "timetillnext", 3, "extrainJackpot", 100.0, "minPlayers", 1, "minTickets", 1);
		StandInPlayer steve = join("Steve", 50);
		run(steve, "lottery buy");
		server.tick(20 * 5);
		assertTrue(told(steve).endsWith("[Lottery] The lottery is drawn in 0 hours 0 minutes 5 seconds!"), told(steve));
		// The draw time has passed, so the prize is the ticket's 50 plus extrainJackpot's 100,
		// which makes 150.
		server.tick(20 * 6);
		assertTrue(told(steve).endsWith("[Lottery] The winner is Steve with 1 ticket(s) and wins 150.0!"), told(steve));
		assertEquals(150, server.economy.getBalance("Steve"));
		assertEquals("[Lottery] The lottery is Inaktiv.", run(steve, "lottery info").get(0));
		// 4 seconds cover the 3-second pause. The new round starts with 100 from extrainJackpot
		// and no tickets.
		server.tick(20 * 4);
		assertTrue(told(steve).endsWith("[Lottery] A new lottery round has started!"));
		assertEquals(Arrays.asList("[Lottery] The lottery is Activ.", "[Lottery] Current number of players this round: 0",
				"[Lottery] The price of a ticket is 50.0. You have bought 0 ticket(s).", "[Lottery] Current jackpot: 100.0"),
				run(steve, "lottery info").subList(0, 4));

		// With timetillnext 0, a new round opens right after the draw, so info shows a running
		// countdown instead of an inactive lottery.
		start("timetobuy", 10, "timetillnext", 0, "minPlayers", 1, "minTickets", 1);
		steve = join("Steve", 50);
		run(steve, "lottery buy");
		server.tick(20 * 14);
		assertTrue(told(steve).endsWith("[Lottery] The winner is Steve with 1 ticket(s) and wins 50.0!"), told(steve));
		assertTrue(run(steve, "lottery info").contains("[Lottery] Draw in 0 hour 0 minute and 6 seconds."));
	}

	@Test
	void anOfflineWinnerClaimsItemsWhenBack() throws Exception {
		start("useEconomy", false, "minPlayers", 1, "minTickets", 1);
		StandInPlayer steve = join("Steve", 0);
		steve.getInventory().addItem(new ItemStack(266, 100));
		run(steve, "lottery buy 2");
		server.quit("Steve");
		server.dispatch(server.console, "lottery draw");
		// The 100 items paid for two tickets are not handed to an offline winner at draw time.
		assertEquals(0, steve.getInventory().count(266));

		int before = steve.getMessages().size();
		server.join("Steve");
		assertEquals("[Lottery] You have won in the lottery! Claim your win with /lottery claim", steve.getMessages().get(steve.getMessages().size() - 1));
		// Joining brings two new messages, the last of them the claim notice.
		assertEquals(before + 2, steve.getMessages().size());
		// a full inventory takes nothing, one free slot a stack; the rest stays claimed
		steve.getInventory().addItem(new ItemStack(1, Inventory.SIZE * Inventory.MAX_STACK));
		assertEquals(Arrays.asList("[Lottery] There is not enough space in your inventory."), run(steve, "lottery claim"));
		steve.getInventory().removeItem(new ItemStack(1, Inventory.MAX_STACK));
		// With one free slot, a single stack is delivered even though the same space message is
		// shown.
		assertEquals(Arrays.asList("[Lottery] There is not enough space in your inventory."), run(steve, "lottery claim"));
		assertEquals(Inventory.MAX_STACK, steve.getInventory().count(266));
		steve.getInventory().removeItem(new ItemStack(1, (Inventory.SIZE - 1) * Inventory.MAX_STACK));
		// After the blocking items are removed, the claim completes the 100 items.
		assertEquals(Arrays.asList("[Lottery] You have claimed your win."), run(steve, "lottery claim"));
		assertEquals(100, steve.getInventory().count(266));
		// A claim can be collected only once.
		assertEquals(Arrays.asList("[Lottery] There is no outstanding claim for you."), run(steve, "lottery claim"));
	}
}
