package me.fendefen.FamoustLottery.Handlers;

import me.fendefen.FamoustLottery.FileWriters.SignFiles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;

public class SignHandler {
	
	public static void updateSigns(){
		LotteryHandler.getLStatus();
		String locations = SignFiles.getSigns();
		
		if(locations == null) return;
		
		// Runs once per piece of the "Loc:" split beyond the first, so three pieces give passes i
		// = 0 and 1.
		for(int i = 0; i <= locations.split("Loc:").length-2; i++){
			String[] parts = locations.split(":");
			 // An empty text before the first colon stops the whole update, not just this entry.
			 if(parts[0].isEmpty()) return;
			 int BlockX = Integer.parseInt(parts[1]);
			 int BlockY = Integer.parseInt(parts[2]);
			 int BlockZ = Integer.parseInt(parts[3]);
			 World world = Bukkit.getWorld(parts[4]);
			 
			 // This and the next branch apply the same rule as i = 0: location i reads parts 1+5i
			 // to 4+5i. For example, i = 2 reads parts 11 to 14.
			 if(i == 1){ // Sign split and get 2nd location
				 BlockX = Integer.parseInt(parts[6]);
				 BlockY = Integer.parseInt(parts[7]);
				 BlockZ = Integer.parseInt(parts[8]);
				 world = Bukkit.getWorld(parts[9]);
			 }
			 
			 
			 if(i > 1){//get more Locations
				BlockX = Integer.parseInt(parts[1+(i*5)]);
				BlockY = Integer.parseInt(parts[2+(i*5)]);
			 	BlockZ = Integer.parseInt(parts[3+(i*5)]);
			 	world = Bukkit.getWorld(parts[4+(i*5)]);
			 }
			 if(world == null) continue; //If world doesn't exist
			 Location loc = new Location(world, BlockX, BlockY, BlockZ);
			 if(loc.getBlock().getState() instanceof Sign){
				
				 Sign sign = (Sign) loc.getBlock().getState();
				 
				 if(LotteryHandler.getLStatus() == LotteryHandler.LStatus.Inaktiv){
					 sign.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.II_HE));
					 sign.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IT_N));
				 }
				 
				 if(LotteryHandler.getLStatus() == LotteryHandler.LStatus.Closed){
					 sign.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.IC_HE));
					 sign.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IC_TR));
				 }
				 
				 if(LotteryHandler.getLStatus() == LotteryHandler.LStatus.Open){
					 sign.setLine(0, SignFiles.getTemplateString(SignFiles.TLine.IO_HE)); 
					 sign.setLine(3, SignFiles.getTemplateString(SignFiles.TLine.IT_D)); 
				 }
					 
					 sign.setLine(1, SignFiles.getTemplateString(SignFiles.TLine.I_P)); 
					 sign.setLine(2, SignFiles.getTemplateString(SignFiles.TLine.I_J));
					 // The changed lines only reach the world once update is called.
					 sign.update();
			 }
			 else{
				 SignFiles.removeSign(loc);
			 }
		}
	}

}
