/*
 * Checks the last-winners list both as a command and as a clickable sign, before and after a round
 * is drawn with a single ticket holder.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class LastTest extends ServerTest {

	@Test
	void lastWinnersByCommandAndSign() throws Exception {
		start("minPlayers", 1, "minTickets", 1);
		StandInPlayer steve = join("Steve", 100), admin = join("Admin", 0);
		admin.setOp(true);
		assertEquals(Arrays.asList("[Lottery] There are no last winners yet!"), run(steve, "lottery last"));
		run(steve, "lottery buy");
		server.dispatch(server.console, "lottery draw");
		assertEquals(Arrays.asList("Last winners:", "Steve"), run(steve, "lottery last"));

		server.writeSign(admin, 5, 64, 5, "[Lottery]", "last winners");
		// The plugin rewrites the sign's lines into its own title and prompt, leaving the last two
		// empty.
		assertEquals(Arrays.asList("[Last Winners]", "Click here", "", ""), Arrays.asList(server.signLines(5, 64, 5)));
		int before = steve.getMessages().size();
		server.click(steve, 5, 64, 5);
		// Clicking the sign tells the player exactly what the command does.
		assertEquals(Arrays.asList("Last winners:", "Steve"), steve.getMessages().subList(before, steve.getMessages().size()));
	}
}
