package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BuyTest extends ServerTest {

	@Test
	void buyForAnotherPlayer() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 500), steve = join("Steve", 0), alex = join("Alex", 0);
		admin.setOp(true);
		assertEquals(Arrays.asList("[Lottery] You have bought 2 ticket(s) for Steve.", "[Lottery] Admin has bought 2 ticket(s) for Steve."),
				run(admin, "lottery buy 2 Steve"));
		assertTrue(steve.getMessages().contains("[Lottery] You got 2 ticket(s) from Admin."));
		assertTrue(alex.getMessages().contains("[Lottery] Admin has bought 2 ticket(s) for Steve."));
		assertEquals(400, server.economy.getBalance("Admin"));
		assertTrue(run(steve, "lottery info").contains("[Lottery] The price of a ticket is 50.0. You have bought 2 ticket(s)."));
	}

	@Test
	void giveFreeTickets() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 0), steve = join("Steve", 0);
		admin.setOp(true);
		assertEquals(Arrays.asList("[Lottery] You gave Steve 3 free ticket(s)."), run(admin, "lottery give 3 Steve"));
		assertTrue(told(steve).endsWith("\n[Lottery] You got 3 free ticket(s)."), told(steve));
		assertTrue(run(steve, "lottery info").contains("[Lottery] Current jackpot: 150.0"));
	}

	@Test
	void giftsAndSignPurchasesKeepTheLimitsOfNow() throws Exception {
		start("maxTicketsbyPlayer", -1, "maxTicketsinLottery", 3);
		StandInPlayer admin = join("Admin", 0), steve = join("Steve", 500);
		admin.setOp(true);
		run(admin, "lottery give 2 Steve");
		assertEquals(Arrays.asList("[Lottery] There are not that many tickets left in this lottery."), run(admin, "lottery give 2 Steve"));
		server.writeSign(admin, 0, 64, 0, "[Lottery]", "buy", "2");
		server.click(steve, 0, 64, 0);
		assertTrue(told(steve).endsWith("[Lottery] There are not that many tickets left in this lottery."), told(steve));
		assertEquals(500, server.economy.getBalance("Steve"));

		setConfig("maxTicketsbyPlayer", 2);
		run(admin, "lottery reload files");
		int before = steve.getMessages().size();
		assertEquals(Arrays.asList("[Lottery] The player Steve has already got the maximum number of tickets!"), run(admin, "lottery give 3 Steve"));
		assertEquals(before, steve.getMessages().size());
	}
}
