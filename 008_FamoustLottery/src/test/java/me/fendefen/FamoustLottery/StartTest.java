package me.fendefen.FamoustLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StartTest extends ServerTest {

	@Test
	void startWritesFilesAndOpensARound() throws Exception {
		start((Object) null);
		assertTrue(new File(DATA, "messages.yml").isFile());
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
		assertEquals(300, config.getInt("timetobuy"));
		assertTrue(config.getBoolean("useEconomy"));
		assertEquals("&6[&4Buy&6]", YamlConfiguration.loadConfiguration(new File(DATA, "signconfig.yml")).getString("buy.header"));

		StandInPlayer steve = join("Steve", 0);
		List<String> said = run(steve, "lottery");
		assertEquals("[Lottery] Version 5.2 by lotterydev", said.get(0));
		assertEquals("[Lottery] The lottery is Activ.", said.get(1));
		assertTrue(said.contains("[Lottery] Draw in 0 hour 4 minutes and 59 seconds."), said.toString());
	}
}
