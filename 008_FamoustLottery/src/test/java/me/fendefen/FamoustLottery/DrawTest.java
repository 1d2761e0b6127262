package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class DrawTest extends ServerTest {

	@Test
	void withNoCarryOverChanceEveryRoundPays() throws Exception {
		start("minPlayers", 1, "minTickets", 1, "jackpotintonextround", 0);
		StandInPlayer steve = join("Steve", 50);
		run(steve, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		assertTrue(steve.getMessages().contains("[Lottery] The winner is Steve with 1 ticket(s) and wins 50.0!"), told(steve));
		assertEquals(50, server.economy.getBalance("Steve"));
	}
}
