/*
 * Loads sign text templates from SignTemplate.yml and sign positions from Signs.yml into static
 * fields, and turns the templates into display lines. createDefaultTemplate fills in missing
 * template keys and saves them. loadoutFile then copies each template into a field, and
 * getTemplateString or getSpecialTemplateString picks one by TLine and formats it.
 * formateTemplateString swaps & colour codes for section signs and fills placeholders from the
 * current lottery state. Sign positions live in one string of "Loc:x:y:z:world:" entries, which
 * addSign and removeSign edit, loadoutsignData reads from disk and loadinsignData writes back.
 */
package me.fendefen.FamoustLottery.FileWriters;

import java.io.File;
import java.io.IOException;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SignFiles {


/**
 * Each value matches one template field below, except B_AC and B_PC, which select the Buy lines
 * with their placeholder stripped.
 */
public enum TLine{		// Enumeration for getTemplateString
	IO_HE,II_HE,I_P,I_J,IT_D,IT_N,IC_HE,IC_TR,B_HE,B_A,B_AC,B_P,B_PC,WL_HE,WL_SE
}

	private static String IO_HE;			// IO -> INFO_OPEN_HEADER
	private static String II_HE;			// II -> INFO_INAKTIV_HEADER
	private static String I_P;				// I -> INFO_
	private static String I_J;
	private static String IT_D;				// IT -> INFO_TIME_
	private static String IT_N;
	private static String IC_HE;			// IC -> INFO_CLOSED_
	private static String IC_TR;
	private static String B_HE;				// B -> BUY_
	private static String B_A;
	private static String B_P;
	private static String WL_HE;				// WL -> WINNERS_LAST_
	private static String WL_SE;
	
	/**
	 * Holds only the latest result of formateTemplateString and is shared by every caller.
	 */
	private static String formattedString;

	/**
	 * Null until loaded or until a first sign is added; otherwise entries are concatenated, e.g.
	 * "Loc:1:64:-3:world:Loc:5:70:2:world:".
	 */
	private static String signlocations;
	
	
	private static File signTemplate = new File("plugins/FamoustLottery", "SignTemplate.yml");
	/**
	 * Both YAML configs are loaded once, when the class initialises.
	 */
	private static FileConfiguration tcfg = YamlConfiguration.loadConfiguration(signTemplate);
	
	private static File signData = new File("plugins/FamoustLottery", "Signs.yml"); 
	private static FileConfiguration scfg = YamlConfiguration.loadConfiguration(signData);
	
	
	
	/**
	 * addDefault only registers fallbacks, and copyDefaults(true) makes save write them, so keys
	 * already in the file keep their values and only missing keys are added. Run this before
	 * loadoutFile so each field gets a value even when a key is absent.
	 */
	public static void createDefaultTemplate() throws IOException{
		tcfg.addDefault("Info.Open_header", "%prefix");
		tcfg.addDefault("Info.Inaktiv_header", "&6[&4Lottery&6]");
		tcfg.addDefault("Info.Players", "&0Players: %players");
		tcfg.addDefault("Info.Jackpot", "&0Jackpot: %jackpot");
		tcfg.addDefault("Info.Time.Draw", "&0Draw in: %drawtime");
		tcfg.addDefault("Info.Time.Next", "&0Next in: %nexttime");
		tcfg.addDefault("Info.Closed_header", "%prefix");
		
		tcfg.addDefault("Info.Closed_TimeReplace", "&6Lottery is &4Closed");
		
		tcfg.addDefault("Buy.header", "&6[&4Buy&6]");
		tcfg.addDefault("Buy.Amount", "Amount: %amount");
		tcfg.addDefault("Buy.Price", "Price: %price");
		tcfg.addDefault("Winners.last_header", "&6[&2Last Winners&6]");
		tcfg.addDefault("Winners.last_clickme", "&4Click here");
		
		tcfg.options().copyDefaults(true);
		tcfg.save(signTemplate);
	}
	
	
	
	
	
	// Saving and loading sign locations
	
	
	public static void addSign(Location loc){
		// Uses block coordinates, so any position inside the same block gives the same entry.
		String locString = "Loc:"+loc.getBlockX()+":"+loc.getBlockY()+":"+loc.getBlockZ()+":"+loc.getWorld().getName()+":";
		String existing = signlocations;
		if(signlocations == null){
			signlocations = locString;
		}else{
			// make an array to see if the loc is alrdy in the String
			String[] spliter = existing.split("Loc:");
			for(int i=0;i<spliter.length;i++){
				if(spliter[i].equals(locString.replace("Loc:", ""))){
					// A match means the sign is already stored, so nothing is appended.
					break;
				}else{
					// Appends only after the last element has been compared without a match, which
					// keeps duplicates out of the string.
					if(i==spliter.length-1){
						signlocations = existing+ locString;
						break;
					}
				}
				
			}

		}
	}
	
	public static String getSigns(){
		return signlocations;
	}
	
	public static void removeSign(Location loc){
		String locString = "Loc:"+loc.getBlockX()+":"+loc.getBlockY()+":"+loc.getBlockZ()+":"+loc.getWorld().getName()+":";
		
		// Removes every occurrence of the exact entry; a position that is not stored leaves the
		// string unchanged.
		signlocations = signlocations.replace(locString, "");		
	}
	
	
	/**
	 * getString falls back to the registered default when the file lacks a key, and gives null if
	 * neither exists.
	 */
	public static void loadoutFile(){
		IO_HE = tcfg.getString("Info.Open_header");
		II_HE = tcfg.getString("Info.Inaktiv_header");
		I_P = tcfg.getString("Info.Players");
		I_J = tcfg.getString("Info.Jackpot");
		IT_D = tcfg.getString("Info.Time.Draw");
		IT_N = tcfg.getString("Info.Time.Next");
		IC_HE = tcfg.getString("Info.Closed_header");
		IC_TR = tcfg.getString("Info.Closed_TimeReplace");
		B_HE = tcfg.getString("Buy.header");
		B_A = tcfg.getString("Buy.Amount");
		B_P = tcfg.getString("Buy.Price");
		WL_HE = tcfg.getString("Winners.last_header");
		WL_SE = tcfg.getString("Winners.last_clickme");
		
	}
	
	public static void loadoutsignData(){
		// Reads the whole position string from the "Signs" key; null when the file has none.
		signlocations = scfg.getString("Signs");
	}

	
	public static void loadinsignData(){
		// Writes the in-memory string back; if the save fails, that is only logged and the
		// in-memory list stays as it is.
		scfg.set("Signs", signlocations);
		try {
			scfg.save(signData);
		} catch (IOException e) {
			Bukkit.getLogger().warning("[FamoustLottery]Failed to save Sign Data!");
		}
	}
	
	
	
	
	/**
	 * Picks the matching field and formats it; B_A, B_P, B_AC and B_PC need numbers and return
	 * null here.
	 */
	public static String getTemplateString(TLine line){
		
		if(line == TLine.IO_HE){
			return formateTemplateString(IO_HE);
		}
		if(line == TLine.II_HE){
			return formateTemplateString(II_HE);
		}
		if(line == TLine.I_P){
			return formateTemplateString(I_P);
		}
		if(line == TLine.I_J){
			return formateTemplateString(I_J);
		}
		if(line == TLine.IT_D){
			return formateTemplateString(IT_D);
		}
		if(line == TLine.IT_N){
			return formateTemplateString(IT_N);
		}
		if(line == TLine.IC_HE){
			return formateTemplateString(IC_HE);
		}
		if(line == TLine.IC_TR){
			return formateTemplateString(IC_TR);
		}
		if(line == TLine.B_HE){
			return formateTemplateString(B_HE);
		}
		if(line == TLine.WL_HE){
			return formateTemplateString(WL_HE);
		}
		if(line == TLine.WL_SE){
			return formateTemplateString(WL_SE);
		}
		
		return null;
	}
	
	/**
	 * B_A and B_P fill their placeholder before formatting, so "Price: %price" with 2.5 becomes
	 * "Price: 2.5". B_AC and B_PC just strip the placeholder and return the text without colour
	 * translation or other placeholders.
	 */
	public static String getSpecialTemplateString(TLine line,int amount,double price){
		
		if(line == TLine.B_A){
			String text = B_A.replace("%amount", Integer.toString(amount));
			return formateTemplateString(text);
		}
		if(line == TLine.B_P){
			String text = B_P.replace("%price", Double.toString(price));
			return formateTemplateString(text);
		}
		if(line == TLine.B_AC){
			return B_A.replace("%amount", "");
		}
		if(line == TLine.B_PC){
			return B_P.replace("%price", "");
		}
		return null;
	}
	
	public static String formateTemplateString(String s){
		// The regex turns & followed by 0-9, a-f, k-o or r into the section sign plus that code,
		// so "&6[" becomes a gold "[". The prefix is translated on its own because it is inserted
		// after the first pass. Each placeholder reads the lottery state at call time.
		formattedString = s.replaceAll("(&([a-fk-or0-9]))", "\u00a7$2")
				.replace("%prefix", LanguageFiles.getPrefix().replaceAll("(&([a-fk-or0-9]))", "\u00a7$2")
				).replace("%players", LotteryHandler.getPlayers().toString()
				).replace("%jackpot", LotteryHandler.getJackpot().toString()
				).replace("%drawtime", LotteryCounter1.getTimetillEnd().toString()
				).replace("%nexttime", LotteryCounter2.getTimetillNext().toString());
		return formattedString;
	}
}
