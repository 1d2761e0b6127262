/*
 * Checks that admin subcommands, buying for another player and, once its default is removed, plain
 * buying all answer with the name of the missing permission.
 */
package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PermissionTest extends ServerTest {

	@Test
	void playersWithoutPermissionAreRefused() throws Exception {
		start();
		StandInPlayer steve = join("Steve", 500);
		for (String command : new String[] { "close", "open", "draw", "give", "change", "reload" })
			assertEquals(Arrays.asList("[Lottery] You need the permission FamoustLottery." + command + " for this."),
					run(steve, "lottery " + command), command);
		assertEquals(Arrays.asList("[Lottery] You need the permission FamoustLottery.buy.other for this."), run(steve, "lottery buy 1 Steve"));

		// the owner takes the buy permission away
		server.getPluginManager().getPlugin("FamoustLottery").getDescription().getDefaultPermissions().remove("famoustlottery.buy");
		// The removed key is lowercase, yet the message names the permission in its mixed-case
		// form, and both the plain and the counted buy are refused.
		for (String command : new String[] { "lottery buy", "lottery buy 2" })
			assertEquals(Arrays.asList("[Lottery] You need the permission FamoustLottery.buy for this."), run(steve, command), command);
		// A refused purchase takes no money.
		assertEquals(500, server.economy.getBalance("Steve"));
	}
}
