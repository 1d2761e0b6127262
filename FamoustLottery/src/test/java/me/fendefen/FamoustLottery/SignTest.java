/*
 * Checks the buy, info and last-winners signs: how the plugin rewrites a placed sign's lines, what
 * a right click does, how the info sign follows the round each second, and that a player without
 * the place permission gets a blank sign.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class SignTest extends ServerTest {

	@Test
	void buySignSellsOnRightClick() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 0), steve = join("Steve", 250);
		admin.setOp(true);
		server.writeSign(admin, 0, 64, 0, "[Lottery]", "buy", "2");
		// An amount of 2 is shown with its total price, 2 × 50 = 100.
		assertEquals(Arrays.asList("[Buy]", "Amount: 2", "Price: 100.0", ""), Arrays.asList(server.signLines(0, 64, 0)));
		server.writeSign(admin, 0, 64, 1, "[Lottery]", "buy");
		// A sign without an amount sells a single ticket.
		assertEquals(Arrays.asList("[Buy]", "Amount: 1", "Price: 50.0", ""), Arrays.asList(server.signLines(0, 64, 1)));
		server.click(steve, 0, 64, 0);
		assertTrue(told(steve).endsWith("[Lottery] You have bought 2 ticket(s).\n[Lottery] Steve has bought 2 ticket(s)."), told(steve));
		// Clicking the sign charges 100 from 250.
		assertEquals(150, server.economy.getBalance("Steve"));
		assertTrue(run(steve, "lottery info").contains("[Lottery] The price of a ticket is 50.0. You have bought 2 ticket(s)."));
	}

	@Test
	void infoSignShowsTheLotteryEverySecond() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 100);
		admin.setOp(true);
		server.writeSign(admin, 1, 64, 1, "[Lottery]", "info");
		// The round is 300 seconds and one second has already ticked, so 299 remain.
		assertEquals(Arrays.asList("[Lottery]", "Players: 0", "Jackpot: 0.0", "Draw in: 299"), Arrays.asList(server.signLines(1, 64, 1)));
		run(admin, "lottery buy 2");
		server.tick(20);
		// After a one-second tick, the sign shows the new buyer, the 100 jackpot and 298 seconds.
		assertEquals(Arrays.asList("[Lottery]", "Players: 1", "Jackpot: 100.0", "Draw in: 298"), Arrays.asList(server.signLines(1, 64, 1)));
		server.dispatch(admin, "lottery close");
		// Closing updates the sign at once, without waiting for the next tick.
		assertEquals(Arrays.asList("[Lottery]", "Players: 0", "Jackpot: 0.0", "Closed"), Arrays.asList(server.signLines(1, 64, 1)));
	}

	@Test
	void signsNeedThePlacePermission() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 0);
		for (String type : new String[] { "buy", "info", "last winners" }) {
			server.writeSign(steve, 2, 64, 2, "[Lottery]", type);
			// For each sign type, a player lacking permission gets all four lines blanked.
			assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(server.signLines(2, 64, 2)), type);
			assertTrue(told(steve).endsWith("[Lottery] You dont have permission to create or use this sign!"), type);
		}
	}
}
