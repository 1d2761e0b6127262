/*
 * Runnable that checks for a newer plugin release. Only when the console has vault.update and
 * update-check is true (default true), it asks the plugin for the latest version, compares it with
 * the current one and logs the result. Any exception is swallowed.
 */
package me.Fendefen.FamoustLottery;

class FLMainClosure implements Runnable {

    final FLMain plugin;

    FLMainClosure(FLMain plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.getServer().getConsoleSender().hasPermission("vault.update") && plugin.getConfig().getBoolean("update-check", true)) {
            try {
                FLMain.log.info("[FamoustLottery]Checking for Updates ... ");
                plugin.latestVersion = plugin.updateCheck(plugin.currentVersion);
                if (plugin.latestVersion > plugin.currentVersion) {
                    FLMain.log.warning("[FamoustLottery]New version is available now!");
                    FLMain.log.warning("[FamoustLottery]Update at: http://dev.bukkit.org/server-mods/famoustlottery");
                } else {
                    FLMain.log.info("[FamoustLottery]No new version available");
                }
            } catch (Exception ignore) {
            }
        }
    }
}
