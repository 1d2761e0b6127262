/*
 * Counts down the configured Time by one on each run and publishes the value under key "t" in the
 * static stime map. After it reaches zero it restarts: with Time 3, runs publish 2, 1, 0, 0, then
 * 2 again.
 */
package me.Fendefen.famoustlottery;

import java.util.HashMap;

public class TimeCounter implements Runnable {

    private FamoustLottery plugin;

    public TimeCounter(FamoustLottery plugin) {
        this.plugin = plugin;
    }
    public static int time;
    public static HashMap<String, Integer> stime = new HashMap<String, Integer>();

    public void run() {
        // stime is refilled on every later run, so it is empty only on the first one.
        if (stime.isEmpty()) { // the first run starts the countdown
            time = plugin.getConfig().getInt("Time");
        }
        if (time > 0) {
            time--;

            stime.clear();
            stime.put("t", time);


        } else if (time == 0) {


            stime.clear();
            stime.put("t", time);

            time = plugin.getConfig().getInt("Time");
        }
    }
}
