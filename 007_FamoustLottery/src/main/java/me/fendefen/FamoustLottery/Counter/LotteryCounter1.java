/*
 * Counts down the ticket-buying phase of a lottery round, one second per run, and at zero settles
 * the round by drawing or carrying over the jackpot. FLMain schedules each instance as a repeating
 * task whose id it keeps in FLMain.taskid1. At zero the task cancels itself, settles through
 * LotteryHandler, resets LotteryCounter2's countdown and calls startNextTimer. The remaining time
 * is static and shared across instances, so newStart must run before a new task is scheduled;
 * otherwise that task starts at zero and settles at once.
 */
package me.fendefen.FamoustLottery.Counter;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.SignHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LotteryCounter1
  implements Runnable
{
  public static Economy economy = FLMain.econ;
  static final File configFile = new File("plugins/FamoustLottery", "config.yml");
  /**
   * Snapshot of config.yml read from disk when the class loads, separate from plugin.getConfig();
   * shown code never reloads it.
   */
  static final FileConfiguration cfg = YamlConfiguration.loadConfiguration(configFile);
  static int timetillEnd;
  static HashMap<String, Boolean> taskRunStatus;
  private static FLMain plugin;

  public LotteryCounter1(FLMain plugin)
  {
    LotteryCounter1.plugin = plugin;
  }

  public void run() {
    if (timetillEnd == 0)
    {
      Bukkit.getScheduler().cancelTask(FLMain.taskid1);
      LotteryHandler.setLStatus(LotteryHandler.LStatus.Inaktiv);
      Double jackpotLeft = LotteryHandler.getJackpot();
      // When clearextrainJackpot is set, the configured extra is taken off what would carry over,
      // e.g. a jackpot of 120 with an extra of 20 leaves 100.
      if (cfg.getBoolean("clearextrainJackpot")) {
        jackpotLeft = Double.valueOf(jackpotLeft.doubleValue() - plugin.getConfig().getDouble("extrainJackpot"));
      }
      UUID id = LotteryHandler.getWinnerUUID();
      if ((LotteryHandler.getPlayers().intValue() == 0) || (LotteryHandler.getminPlayers().intValue() > LotteryHandler.getPlayers().intValue()) || (LotteryHandler.getminTickets().intValue() > LotteryHandler.getBoughtTickets().intValue()))
      {
        // A jackpot equal to the configured extra holds nothing beyond it, so nothing is carried
        // over; otherwise jackpotLeft is put back after clearAll wipes the round.
        if (LotteryHandler.getJackpot().doubleValue() != cfg.getDouble("extrainJackpot"))
        {
          Bukkit.broadcastMessage(LanguageFiles.getJackpotintoNextRound(jackpotLeft));
          LotteryHandler.clearAll();
          LotteryHandler.setJackpot(jackpotLeft);
          LotteryCounter2.newStart();
        }
        else {
          Bukkit.broadcastMessage(LanguageFiles.getNoPlayers());
          LotteryHandler.clearAll();
          LotteryCounter2.newStart();
        }
        plugin.startNextTimer();
      } else {
        // a roll above the configured chance pays out, otherwise the pot carries over
        int jackpotRoll = new SecureRandom().nextInt(100);
        // getJackpotChance is jackpotintonextround minus one, and nextInt(100) gives 0 to 99. With
        // the default 0 the bound is -1 and every roll pays out; with 30 the bound is 29 and rolls
        // 30 to 99, 70 in 100, pay out.
        if (jackpotRoll > plugin.getJackpotChance().intValue())
        {
          Bukkit.getPlayer(id);
          OfflinePlayer ofp = Bukkit.getOfflinePlayer(id);
          Bukkit.broadcastMessage(LanguageFiles.getWinner(ofp, LotteryHandler.getTickets(id), LotteryHandler.getJackpot()));
          EconomyHandler.depositPlayer(ofp, LotteryHandler.getJackpot(), plugin.getItemID());
          LotteryHandler.addLastWinner(id);
          LotteryHandler.clearAll();
        } else {
          Double pot = LotteryHandler.getJackpot();
          Bukkit.broadcastMessage(LanguageFiles.getJackpotintoNextRound(pot));
          LotteryHandler.clearAll();
          LotteryHandler.setJackpot(pot);
        }
        LotteryCounter2.newStart();
        plugin.startNextTimer();
      }
    } else {
      // The comparison always holds, so each counting second sets the status to Open.
      if (timetillEnd == timetillEnd) {
        LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
      }
      // Fires only on the second whose remaining time equals broadcastdrawat, e.g. 125 with the
      // default ':0:2:5:'.
      if (timetillEnd == plugin.getIncDrawTimeinSeconds().intValue()) {
        Bukkit.broadcastMessage(LanguageFiles.getIncomingDraw(timetillEnd));
      }
      timetillEnd -= 1;
      SignHandler.updateSigns();
    }
  }

  public static Integer getTimetillEnd()
  {
    return Integer.valueOf(timetillEnd);
  }

  public static Boolean getTaskRun() {
    return taskRunStatus.get("L1");
  }

  public static void newStart() {
    timetillEnd = plugin.getPayTimeinSeconds().intValue();
  }

  public static void setStatus(Boolean b) {
    taskRunStatus.put("L1", b);
  }

  static
  {
    // The leading colon makes index 0 empty, so ':0:5:0:' splits into empty, 0, 5, 0, and indices
    // 1 to 3 give 0*3600 + 5*60 + 0 = 300 seconds.
    String[] str = cfg.getString("timetobuy").split(":");
    int hours = Integer.parseInt(str[1]);
    int mins = Integer.parseInt(str[2]);
    int secs = Integer.parseInt(str[3]);

    int fulltime = hours * 60 * 60 + mins * 60 + secs;
    timetillEnd = fulltime;
    taskRunStatus = new HashMap();
  }
}
