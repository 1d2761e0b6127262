/*
 * Counts down the pause between lottery rounds, one second per run, and at zero opens the next
 * round. FLMain schedules it under FLMain.taskid2 only when the pause is not zero. Each run
 * refreshes the signs and decrements the shared static timetillNext. At zero the task cancels
 * itself, messages online players who hold FamoustLottery.buy, resets LotteryCounter1's countdown
 * and starts a new pay timer.
 */
package me.fendefen.FamoustLottery.Counter;

import java.io.File;
import java.util.HashMap;

import me.fendefen.FamoustLottery.FLMain;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Handlers.SignHandler;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LotteryCounter2
  implements Runnable
{
  private static FLMain plugin;
  static HashMap<String, Boolean> taskRunStatus = new HashMap();
  static File configFile = new File("plugins/FamoustLottery", "config.yml");
  static FileConfiguration cfg = YamlConfiguration.loadConfiguration(LotteryCounter2.configFile);
  static int timetillNext;

  public LotteryCounter2(FLMain plugin) {
    LotteryCounter2.plugin = plugin;
  }

  public void run()
  {
    if (timetillNext == 0)
    {
      LotteryHandler.setLStatus(LotteryHandler.LStatus.Open);
      Bukkit.getScheduler().cancelTask(FLMain.taskid2);
      Player[] players;
      int length = (players = Bukkit.getOnlinePlayers()).length; for (int i = 0; i < length; i++) { Player p = players[i];
        if (p.hasPermission("FamoustLottery.buy")) {
          p.sendMessage(LanguageFiles.getNewRound());
        }
      }
      // The buying countdown is reset before the pay task is scheduled, since that static timer
      // sits at zero after the last draw.
      LotteryCounter1.newStart();
      plugin.startPayTimer();
      // The configured extra is added after the round opens, on top of any pot LotteryCounter1
      // carried over.
      LotteryHandler.addJackpot(plugin.getConfig().getDouble("extrainJackpot"));
    } else {
      SignHandler.updateSigns();
      timetillNext -= 1;
    }
  }

  public static Integer getTimetillNext()
  {
    return Integer.valueOf(timetillNext);
  }

  public static Boolean getTaskRun() {
    return taskRunStatus.get("L2");
  }

  public static void newStart() {
    String[] str = cfg.getString("timetillnext").split(":");
    int hours = Integer.parseInt(str[1]);
    int mins = Integer.parseInt(str[2]);
    int secs = Integer.parseInt(str[3]);

    int fulltime = hours * 60 * 60 + mins * 60 + secs;
    timetillNext = fulltime;
  }

  public static void setStatus(Boolean b) {
    taskRunStatus.put("L2", b);
  }

  static
  {
    // Same parsing as newStart, e.g. ':0:2:5:' gives 0*3600 + 2*60 + 5 = 125 seconds.
    String[] str = cfg.getString("timetillnext").split(":");
    int hours = Integer.parseInt(str[1]);
    int mins = Integer.parseInt(str[2]);
    int secs = Integer.parseInt(str[3]);

    int fulltime = hours * 60 * 60 + mins * 60 + secs;
    timetillNext = fulltime;
  }
}
