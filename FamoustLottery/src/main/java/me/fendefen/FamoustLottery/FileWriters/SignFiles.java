package me.fendefen.FamoustLottery.FileWriters;

import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.SettingsManager;

import org.bukkit.Location;

public class SignFiles {

	//Variables
	private static String formattedString;
	private static String signlocations; //Must be in the following format: Loc:X:Y:Z:World:Loc:X:Y:Z:World:Loc:...
	
	//Adds a sign.
	public static void addSign(Location loc) {
		// Block coordinates are used, so any location inside one block gives the same key. For
		// example, block 10,64,-5 in "world" gives "Loc:10:64:-5:world:". The trailing colon ends
		// each entry.
		String locString = "Loc:" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ() + ":" + loc.getWorld().getName() + ":";
		String signs = signlocations;
		if(signlocations == null) {//If List is null.
			signlocations = locString;
		}
		else {
			// The stored string starts with "Loc:", so the first element of the split is empty and
			// the others hold one sign each without the prefix. The new key is compared with
			// "Loc:" stripped in the same way.
			String[] spliter = signs.split("Loc:");
			for(int i = 0;i<spliter.length;i++) {
				if(spliter[i].equals(locString.replace("Loc:", ""))) {//Check if sign is already in the list.
					break;
				}
				// The sign is added only if the loop reaches the last element with no match; a
				// match breaks out first, so the same block is never stored twice.
				if(i == spliter.length-1) //If no match, then add to list.
					signlocations = signs + locString;
			}
		}
	}
	
	//Gain list of all signs.
	public static String getSigns() {
		return signlocations;
	}
	
	//Remove a sign.
	public static void removeSign(Location loc) {
		String locString = "Loc:" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ() + ":" + loc.getWorld().getName() + ":";
		// Removal is an exact text match, so the location must give the same block coordinates and
		// world name as when it was added.
		signlocations = signlocations.replace(locString, "");
	}
	
	//Load - Save the Signlocations to and from a file.
	public static void loadoutsignData() {
		// Reads "Signs" from the sign configuration, replacing the list in memory.
		signlocations = SettingsManager.getInstance().getSignConfiguration().getString("Signs");
	}
	public static void loadinsignData() {
		SettingsManager.getInstance().getSignConfiguration().set("Signs", signlocations);
		SettingsManager.getInstance().saveSignConfiguration();
	}
	
	//Enum for Template Translation.
	public enum TLine {
		IO_HE,		//Open	
		II_HE,		//Inactiv
		I_P,		//Players
		I_J,		//Jackpot;
		IT_D,		//Draw
		IT_N,		//Next
		IC_HE,		//Closed
		IC_TR,		//Time remaining
		B_HE,		//Buy Header
		B_A,		//Amount
		B_AC,		//Change Amount
		B_P,		//Price
		B_PC,		//Change Price
		WL_HE,		//last Winners header
		WL_SE		//last Winners last entry
	}
	
	//Template Translation.
	public static String getTemplateString(TLine line) {
		// Buy amount and price lines return null here. getSpecialTemplateString handles them.
		if(line == TLine.IO_HE) 	//Open
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.headers.open"));
		else if(line == TLine.II_HE)//Inactive
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.headers.inactiv"));
		else if(line == TLine.I_P)	//Players
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.players"));
		else if(line == TLine.I_J)	//Jackpot
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.jackpot")
					.replace("%jackpot", LotteryHandler.getJackpot() + ""));
		else if(line == TLine.IT_D)	//Time draw
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.time.draw"));
		else if(line == TLine.IT_N)	//Time next
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.time.next"));
		else if(line == TLine.IC_HE) //Closed
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.headers.closed"));
		else if(line == TLine.IC_TR) //Time Remaing
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("info.time.closed"));
		else if(line == TLine.B_HE) //Buy Header
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("buy.header"));
		else if(line == TLine.WL_HE) //last Winners Header.
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("winners.last.header"));
		else if(line == TLine.WL_SE) //last Winners last Entry
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("winners.last.clickme"));
		else 
			return null;						
	}
	
	//Special Translation with numbers.
	public static String getSpecialTemplateString(TLine line, int amount, double price) {
		if(line == TLine.B_A) //Amount
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("buy.amount")
					.replace("%amount", Integer.toString(amount)));
		else if(line == TLine.B_P)//Price
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("buy.price")
					.replace("%price", Double.toString(price)));
		else if(line == TLine.B_AC)//Change Amount
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("buy.amount")
					.replace("%amount", ""));
		else if(line == TLine.B_PC)//Change Price
			return formateTemplateString(SettingsManager.getInstance().getSignConfiguration().getString("buy.price")
					.replace("%price", ""));			
		else
			return null;
	}
	
	//String Formating with placeholders.
	public static String formateTemplateString(String s) {
		// An & followed by a colour or format code becomes a section sign, so "&aOpen" becomes
		// "§aOpen". The prefix goes through the same conversion before it is inserted.
		formattedString = s.replaceAll("(&([a-fk-or0-9]))", "\u00A7$2")
		.replace("%prefix", SettingsManager.getInstance().getMessageFile().getString("messages.prefix").replaceAll("(&([a-fk-or0-9]))", "\u00A7$2"))
		.replace("%players", LotteryHandler.getPlayers().toString())
		.replace("%jackpot", LotteryHandler.getJackpot().toString())
		.replace("%drawtime", LotteryCounter1.getTimetillEnd() + "")
		.replace("%nexttime", LotteryCounter2.getTimetillNext() + "");
		return formattedString;
	}
}
