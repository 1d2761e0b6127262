/*
 * Exercises ticket buying through commands, signs and gifts, checking both the messages each
 * sender receives and the money or items that move. Each test calls start with config overrides,
 * joins players with a Vault balance, then runs command lines and compares what those senders were
 * told. The ticket limits, the currency switch and refusal cases are all checked against balances,
 * so a refused purchase must take nothing.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BuyTest extends ServerTest {

	@Test
	void buyWithVaultMoney() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 200), alex = join("Alex", 0);
		assertEquals(Arrays.asList("[Lottery] You have bought 1 ticket(s).", "[Lottery] Steve has bought 1 ticket(s)."), run(steve, "lottery buy"));
		assertEquals(Arrays.asList("[Lottery] You have bought 2 ticket(s).", "[Lottery] Steve has bought 2 ticket(s)."), run(steve, "lottery buy 2"));
		assertTrue(told(alex).endsWith("[Lottery] Steve has bought 2 ticket(s)."));
		// Tickets cost 50 each. Three tickets bought from 200 leave 50, and the same 150 forms the
		// jackpot read from the fourth info line.
		assertEquals(50, server.economy.getBalance("Steve"));
		List<String> info = run(alex, "lottery info");
		// Only Steve bought tickets, so the player count is 1 even though two players are online.
		assertEquals("[Lottery] Current number of players this round: 1", info.get(1));
		assertEquals("[Lottery] Current jackpot: 150.0", info.get(3));
	}

	@Test
	void itemCurrencyTakesAndPaysItems() throws Exception {
		// With useEconomy off, tickets cost items instead of Vault money. minPlayers and
		// minTickets at 1 let a lone buyer be drawn.
		start("useEconomy", false, "minPlayers", 1, "minTickets", 1);
		StandInPlayer steve = join("Steve", 1000);
		steve.getInventory().addItem(new ItemStack(266, 120));
		assertEquals("[Lottery] You have bought 2 ticket(s).", run(steve, "lottery buy 2").get(0));
		// 120 items minus the 20 left means two tickets took 100, so 50 per ticket, while the
		// Vault balance stays at 1000.
		assertEquals(20, steve.getInventory().count(266));
		assertEquals(1000, server.economy.getBalance("Steve"));
		// The remaining 20 items are below one ticket's 50, which gives the same refusal text as
		// missing money.
		assertEquals(Arrays.asList("[Lottery] You dont have enough money!"), run(steve, "lottery buy"));
		steve.getInventory().addItem(new ItemStack(1, (Inventory.SIZE - 1) * Inventory.MAX_STACK)); // only the stack of gold has room: the rest is claimed
		server.dispatch(server.console, "lottery draw");
		// The win of 100 only fills the existing stack up to MAX_STACK. The rest becomes an
		// outstanding claim that is announced to the winner.
		assertEquals(Inventory.MAX_STACK, steve.getInventory().count(266));
		assertTrue(told(steve).endsWith("[Lottery] You have won in the lottery! Claim your win with /lottery claim"), told(steve));
		steve.getInventory().removeItem(new ItemStack(1, Inventory.MAX_STACK));
		run(steve, "lottery claim");
		// Once a slot is freed, the claim delivers the remainder, so the total is 20 + 100 = 120.
		assertEquals(120, steve.getInventory().count(266));
	}

	@Test
	void refusals() throws Exception {
		start("maxTicketsbyPlayer", 2, "maxTicketsinLottery", 3);
		StandInPlayer steve = join("Steve", 500), alex = join("Alex", 500), poor = join("Poor", 10);
		assertEquals(Arrays.asList("[Lottery] You dont have enough money!"), run(poor, "lottery buy"));
		// 3 exceeds the per-player limit of 2, and the purchase is refused before any payment.
		assertEquals(Arrays.asList("[Lottery] You have already bought the maximum number of tickets."), run(steve, "lottery buy 3"));
		run(alex, "lottery buy 2");
		// Alex's 2 tickets leave 1 of the lottery's 3, so 2 more are refused even though Steve is
		// still within his own limit.
		assertEquals(Arrays.asList("[Lottery] There are not that many tickets left in this lottery."), run(steve, "lottery buy 2"));
		assertEquals(Arrays.asList("[Lottery] You are not a player!"), run(server.console, "lottery buy"));
		assertEquals(Arrays.asList("[Lottery] Wrong use of /lottery buy.", "[Lottery] Type /lottery help for command information"), run(poor, "lottery buy -2"));
		// None of the refusals above charged the poor player.
		assertEquals(10, server.economy.getBalance("Poor"));
		server.dispatch(server.console, "lottery close");
		assertEquals(Arrays.asList("[Lottery] The lottery is not open!"), run(steve, "lottery buy"));
		assertEquals(500, server.economy.getBalance("Steve"));

		// A fresh start with -1 for both limits lets one player buy 20 at once, which costs all of
		// 1000.
		start("maxTicketsbyPlayer", -1, "maxTicketsinLottery", -1);
		assertEquals("[Lottery] You have bought 20 ticket(s).", run(join("Steve", 1000), "lottery buy 20").get(0));
	}

	@Test
	void buyForAnotherPlayer() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 500), steve = join("Steve", 0), alex = join("Alex", 0);
		admin.setOp(true);
		// The buyer pays for the tickets, the recipient owns them, and the other players see a
		// broadcast naming both.
		assertEquals(Arrays.asList("[Lottery] You have bought 2 ticket(s) for Steve.", "[Lottery] Admin has bought 2 ticket(s) for Steve."),
				run(admin, "lottery buy 2 Steve"));
		assertTrue(steve.getMessages().contains("[Lottery] You got 2 ticket(s) from Admin."));
		assertTrue(alex.getMessages().contains("[Lottery] Admin has bought 2 ticket(s) for Steve."));
		// 2 tickets at 50 are taken from the admin's 500, yet Steve's info counts them as his own.
		assertEquals(400, server.economy.getBalance("Admin"));
		assertTrue(run(steve, "lottery info").contains("[Lottery] The price of a ticket is 50.0. You have bought 2 ticket(s)."));
		assertEquals(Arrays.asList("[Lottery] Wrong use of /lottery buy.", "[Lottery] Type /lottery help for command information"), run(admin, "lottery buy -2 Steve"));
		// The negative count is refused without charging, so the balance stays at 400.
		assertEquals(400, server.economy.getBalance("Admin"));
	}

	@Test
	void giveFreeTickets() throws Exception {
		start();
		StandInPlayer admin = join("Admin", 0), steve = join("Steve", 0);
		admin.setOp(true);
		assertEquals(Arrays.asList("[Lottery] You gave Steve 3 free ticket(s)."), run(admin, "lottery give 3 Steve"));
		assertTrue(told(steve).endsWith("\n[Lottery] You got 3 free ticket(s)."), told(steve));
		// Free tickets still grow the jackpot by the ticket price: 3 × 50 = 150.
		assertTrue(run(steve, "lottery info").contains("[Lottery] Current jackpot: 150.0"));
		run(admin, "lottery give -3 Steve");
		// A negative gift leaves the jackpot at 150.
		assertTrue(run(steve, "lottery info").contains("[Lottery] Current jackpot: 150.0"));
	}

	@Test
	void giftsAndSignPurchasesKeepTheLimitsOfNow() throws Exception {
		start("maxTicketsbyPlayer", -1, "maxTicketsinLottery", 3);
		StandInPlayer admin = join("Admin", 0), steve = join("Steve", 500);
		admin.setOp(true);
		run(admin, "lottery give 2 Steve");
		// After a gift of 2, only 1 of the lottery's 3 tickets is left, so a second gift of 2 is
		// refused just like a purchase.
		assertEquals(Arrays.asList("[Lottery] There are not that many tickets left in this lottery."), run(admin, "lottery give 2 Steve"));
		server.writeSign(admin, 0, 64, 0, "[Lottery]", "buy", "2");
		server.click(steve, 0, 64, 0);
		// A sign purchase of 2 hits the same lottery limit, and Steve keeps his 500.
		assertTrue(told(steve).endsWith("[Lottery] There are not that many tickets left in this lottery."), told(steve));
		assertEquals(500, server.economy.getBalance("Steve"));

		// The new per-player limit takes effect only after reload files. A gift of 3 is over that
		// limit of 2 and is refused, and the unchanged message count shows the recipient is told
		// nothing.
		setConfig("maxTicketsbyPlayer", 2);
		run(admin, "lottery reload files");
		int before = steve.getMessages().size();
		assertEquals(Arrays.asList("[Lottery] The player Steve has already got the maximum number of tickets!"), run(admin, "lottery give 3 Steve"));
		assertEquals(before, steve.getMessages().size());
	}
}
