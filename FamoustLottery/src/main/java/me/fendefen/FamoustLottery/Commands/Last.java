/*
 * Lists up to ten recent lottery winners. They are read from LotteryHandler by index as UUID
 * strings and shown as player names looked up through Bukkit's offline-player records. Any
 * argument produces a usage error, and a null winner at index 0 gives its own error instead of an
 * empty header.
 */
package me.fendefen.FamoustLottery.Commands;

import java.util.UUID;

import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Last implements SubCommand{

	@Override
	public boolean onCommand(CommandSender cs, String[] args) {
		if(!cs.hasPermission(permission())&&!cs.isOp()){
			MessageManager.getInstance().sendFMessage("errors.nopermission", cs,"%permission-"+permission());
		return true;
		}
		if(args.length>0){
			MessageManager.getInstance().sendFMessage("errors.command", cs, "%command-/lottery last");
			MessageManager.getInstance().sendMessage("Type /lottery help for command information", cs);
			return true;
		}
		String first = LotteryHandler.getLastWinner(0);
		if(first==null){
		MessageManager.getInstance().sendFMessage("errors.lastwinners", cs);
		return true;
		}
		MessageManager.getInstance().sendHFMessage("commands.last", cs);
		// Stops at the first null index, so a gap ends the list; at most indexes 0 to 9 are shown.
		for(int i = 0; i < 10;i++){
			String str = LotteryHandler.getLastWinner(i);
			if(str==null){
				break;
			}else{
				UUID id = UUID.fromString(str);
				OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
				String name = ofp.getName();
				MessageManager.getInstance().sendHMessage("&6"+name, cs);
			}
		}
		return true;
	}

	@Override
	public String help(CommandSender cs) {
		return "&6/lottery last: &7Views the last 10 winners.";
	}

	@Override
	public String permission() {
		return "FamoustLottery.last";
	}

}
