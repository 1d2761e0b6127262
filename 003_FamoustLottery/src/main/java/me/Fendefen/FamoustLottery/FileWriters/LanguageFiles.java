/*
 * Supplies player-facing messages from YAML files under plugins/FamoustLottery/Languages. One
 * method writes the English defaults to en_US.yml, and the other looks up a key in the file named
 * after a language code. Messages carry placeholders such as %prefix or %amount, which callers
 * replace themselves.
 */
package me.Fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageFiles {
	static File en_US = new File("plugins/FamoustLottery/Languages","en_US.yml");
	/**
	 * Loaded once when the class initializes and used only for writing the defaults.
	 */
	static FileConfiguration ecfg = YamlConfiguration.loadConfiguration(en_US);
	
	public static void createDefaultLanguageFile() throws IOException{
		
		ecfg.addDefault("Prefix", "§e[§6Lottery§e]§f");
		ecfg.addDefault("Information.isActiv", "§eLottery is %activ.");
		ecfg.addDefault("Information.CurrentPlayers", "§eCurrent number of players this round: %players");
		ecfg.addDefault("Information.CurrentJackpot", "§eCurrent jackpot: %jackpot");
		ecfg.addDefault("Information.TicketPrice", "§ePrice of ticket: %price %amount");
		ecfg.addDefault("Information.TimeLeft", "§eTime left in this round: %left");
		ecfg.addDefault("Information.NextRound", "§eNext round starts in: %next");
		ecfg.addDefault("Information.Activ", "§2Activ");
		ecfg.addDefault("Information.Inaktiv", "§4Inaktiv");
		ecfg.addDefault("Announcment.NobodyPlayed", "%prefix §eOhh thats a shame! Nobody played this round.");
		ecfg.addDefault("Announcment.Winner", "%prefix §eThe winner is %player with %payed.");
		ecfg.addDefault("Announcment.BuySuccess", "§eYou have successfull buyed %amount.");
		ecfg.addDefault("Errors.NoPermissions", "§4You dont have permission to perform this command!");
		ecfg.addDefault("Errors.NoPlayer", "§4You are not a Player!");
		ecfg.addDefault("Errors.Arguments", "§4The arguments are not right.");
		ecfg.addDefault("Errors.Inaktiv", "§4The Lottery is inaktiv!");
		ecfg.addDefault("Errors.tomuchTickets", "§4Sorry but you have already buyed the maxium amount of tickets.");
		ecfg.addDefault("Errors.NotEnoughMoney", "§4You dont have enough money!");
		// With copyDefaults set, saving writes every default key the file lacks, while values
		// already present in the file stay as they are.
		ecfg.options().copyDefaults(true);
		ecfg.save(en_US);
		
	}
	
	
	public static String getTranslation(String Language, String Path){
		// The file is read from disk on every lookup, so each message sent costs one file read and
		// edits to the file show up in the next lookup.
		File translationFile = new File("plugins/FamoustLottery/Languages", Language + ".yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(translationFile);
		String translation = cfg.getString(Path);
		if(translation != null){
			return translation;
		}else{
			// A missing key or file raises a NullPointerException naming the key and language, so
			// the null return is not reached.
			generalTranslationFailedException(Language, Path);
			return null;
		}
		
	}
	
	
	// Always throws; the declared return value is never produced
	public static Exception generalTranslationFailedException(String Language, String Path){
		throw new NullPointerException("Translation for " + Path + " in " + Language + " failed." );
	}
	
}
