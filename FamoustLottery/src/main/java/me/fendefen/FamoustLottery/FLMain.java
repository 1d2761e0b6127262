/*
 * Runs a Bukkit lottery plugin. On enable it writes config defaults and chooses Vault money or an
 * item currency for tickets. It then loads sign and language files, registers the lottery command
 * and listeners, and starts a one-second asynchronous countdown task. startNextTimer and
 * startPayTimer start further repeating countdowns, timed by the H:M:S strings that
 * getNextTimeinSeconds and getPayTimeinSeconds convert. On disable it calls LotteryHandler and
 * SignFiles before logging. When update-check is on, a repeating task compares the local version
 * with the newest file title from the CurseForge servermods API.
 */
package me.fendefen.FamoustLottery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.fendefen.FamoustLottery.Commands.CMDMain;
import me.fendefen.FamoustLottery.Counter.LotteryCounter1;
import me.fendefen.FamoustLottery.Counter.LotteryCounter2;
import me.fendefen.FamoustLottery.FileWriters.LanguageFiles;
import me.fendefen.FamoustLottery.FileWriters.SignFiles;
import me.fendefen.FamoustLottery.Handlers.EconomyHandler;
import me.fendefen.FamoustLottery.Handlers.LotteryHandler;
import me.fendefen.FamoustLottery.Listeners.JoinListener;
import me.fendefen.FamoustLottery.Listeners.PlayerInteractListener;
import me.fendefen.FamoustLottery.Listeners.SignChangeListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class FLMain extends JavaPlugin{
    private String newVersionTitle = "";
    private double newVersion = 0.0;
    private double currentVersion = 0.0;
    private String currentVersionTitle = "";
    private Boolean isEconomy = getConfig().getBoolean("Economy.Enabled");
    public static Economy economy = null;
    /**
     * Set by setupEconomy to the Vault economy provider; stays null when Vault or a registered
     * provider is absent.
     */
    public static Economy econ = null;
    private static final Logger log = Bukkit.getLogger();
    
    @Override
    public void onDisable(){ //Gets called when the Plugin shuts down
        log.info("[FamoustLottery]Plugin is forced to shutdown.Saving all Data...");
        // LotteryHandler.onShutdown runs before the sign data call, so lottery state is handled
        // first.
        LotteryHandler.onShutdown();
        SignFiles.loadinsignData();
        log.info("[FamoustLottery]Plugin successfull.");
        log.info("[FamoustLottery]Plugin disabled!");
    }
    @Override
    public void onEnable(){				       
        // addDefault plus copyDefaults(true) and saveConfig add only missing keys to the file;
        // values already set by the server owner are kept.
        getConfig().addDefault("update-check", true);
        getConfig().addDefault("TicketsbyPlayer",1);
	getConfig().addDefault("ClaimJoinMessage", true); 
        getConfig().addDefault("Economy.Enabled",true);
        getConfig().addDefault("Economy.Price",50);
        getConfig().addDefault("ItemCurrency.Id",266);
        getConfig().addDefault("ItemCurrency.Amount", 1);
        getConfig().addDefault("Couldowns.PayTime", "0:5:0");
        getConfig().addDefault("Couldowns.NextRound", "0:2:50");
	getConfig().options().copyDefaults(true);
	saveConfig();
        // setupEconomy runs first, so econ is filled even when Economy.Enabled is false; money is
        // used only when both hold.
        if(setupEconomy() && getConfig().getBoolean("Economy.Enabled")){ //Check if economy is supported
            EconomyHandler.setEconomy(true); //Set the Economy on
        }
        else{
            log.severe(String.format("[%s] - No Vault dependency found moving to Item currency!", getDescription().getName()));
            EconomyHandler.setEconomy(false);
            // This change is made after saveConfig, so it lives in memory; getPriceTicket then
            // takes the item-currency branch.
            getConfig().set("Economy.Enabled", false);
        }
        // The version must parse as a double after cutting at the first "-", e.g. "1.5-SNAPSHOT"
        // gives 1.5; a value like "1.2.3" throws here.
        currentVersionTitle = getDescription().getVersion().split("-")[0];
        currentVersion = Double.valueOf(currentVersionTitle.replaceFirst("\\;", ""));//Getting local Version of Lottery

		// An IOException from sign setup is dropped, so enabling goes on without it.
		try {
			SignFiles.loadoutsignData();
			SignFiles.createDefaultTemplate();
			SignFiles.loadoutFile();
		} catch (IOException e) {
		}
		
		log.info("[FamoustLottery]Plugin enabled.");
		this.getCommand("lottery").setExecutor(new CMDMain (this)); //Lottery CMD
		PluginManager pm = Bukkit.getPluginManager(); //Actual pm
		
		// The join listener is registered only if ClaimJoinMessage is true at enable time.
		if(getConfig().getBoolean("ClaimJoinMessage")){
		pm.registerEvents(new JoinListener(), this); //JoinListener
		}
		pm.registerEvents(new SignChangeListener(this),this);
        pm.registerEvents(new PlayerInteractListener(this), this);
        
        // Language stuff

		try {
			LanguageFiles.createDefaultLanguageFile();
			LanguageFiles.loadoutFile();
		} catch (IOException ex) {
			Logger.getLogger(FLMain.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// Delay and period are in ticks: 20 ticks is one second at the normal 20 ticks per second.
		Bukkit.getScheduler().runTaskTimerAsynchronously(this, new LotteryCounter1(this), 20L, 20L);
		
		setupMetrics();
		/*
		 * UPDATER
		 */
		if(getConfig().getBoolean("update-check")){
			Update();
			}
			else{
			log.warning("[FamoustLottery]Update-Check is disabled. No new Updates can be found!");
			}
		    }	  
	    
	    /**
	     * Needs exactly three colon-separated integers; "0:5:0" gives 0*3600 + 5*60 + 0 = 300
	     * seconds, and fewer parts throw an index error.
	     */
	    public Integer getPayTimeinSeconds(){
	    	
	   	   	String str[] = getConfig().getString("Couldowns.PayTime").split(":");
	   		
	   		int hours = Integer.parseInt(str[0]);
	   		int mins = Integer.parseInt(str[1]);
	   		int secs = Integer.parseInt(str[2]);
	   		return (hours * 60 * 60) + (mins * 60) + (secs);
	   		
	   		
	   		   	
	   	   	
	    	}
	    /**
	     * With the default "0:2:50" this returns 2*60 + 50 = 170 seconds.
	     */
	    public Integer getNextTimeinSeconds(){
	    	
	    	String str[] = getConfig().getString("Couldowns.NextRound").split(":");
	   		
	   		int hours = Integer.parseInt(str[0]);
	   		int mins = Integer.parseInt(str[1]);
	   		int secs = Integer.parseInt(str[2]);
	   		return (hours * 60 * 60) + (mins * 60) + (secs);
	   		
	    	}
	    
	    /**
	     * Each call schedules another repeating task, and nothing here cancels earlier ones.
	     */
	    public void startPayTimer(){
	    	
	    	Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new LotteryCounter1 (this), 20L, 20L);
	    	}
	    
	    public void startNextTimer(){
	    	// A zero NextRound cooldown skips the wait: the pay counter is reset and restarted at
	    	// once instead of running LotteryCounter2.
	    	if(getNextTimeinSeconds() == 0){
	    		LotteryCounter1.newStart();
	    		startPayTimer();
	    		}
	    		else{
	    			
	    			Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new LotteryCounter2 (this), 20L, 20L);
	    		}
	    		
		
	    	}
	    	
	    public Double getPriceTicket(){
	        if(getConfig().getBoolean("Economy.Enabled")){
	            return getConfig().getDouble("Economy.Price");
	        }
	        else{
	            // In item mode the item amount stands in as the price, e.g. 3 becomes "3.00" and
	            // then 3.0.
	            int x = getConfig().getInt("ItemCurrency.Amount");
	            String s = Integer.toString(x) + ".00";
	            return Double.parseDouble(s);
	        }
	    }
	    
	    public Integer getItemID(){
	        return getConfig().getInt("ItemCurrency.Id");
	    }
	    
	    /**
	     * Returns true only when the Vault plugin is loaded and a service provider for Economy is
	     * registered.
	     */
	    private boolean setupEconomy() { 
	        if (getServer().getPluginManager().getPlugin("Vault") == null) {
	            return false;
	        }
	        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	        if (rsp == null) {
	            return false;
	        }
	        econ = rsp.getProvider();
	        return econ != null;
	        }
	       
	    
	public void setupMetrics(){
	    try{
			// A failed metrics start is ignored and does not stop the plugin.
			Metrics metrics = new Metrics(this);
			metrics.start();
			}
			catch(IOException e){
			}
	    }
	    
	public void Update(){
		// Starts at once and repeats every 432000 ticks, which is 21600 seconds or six hours at 20
		// ticks per second.
		getServer().getScheduler().runTaskTimerAsynchronously(this, new Runnable() {
		    public void run() {
		        // The flag is read again on each run, and any exception from the check is dropped.
		        if (getConfig().getBoolean("update-check", true)) {             
		        	try {
		                log.info("[FamoustLottery]Checking for Updates ... ");
		                newVersion = updateCheck(currentVersion);      
		                if (newVersion > currentVersion) {                  
		                    log.warning("[FamoustLottery]New version is available now!");
		                	log.warning("[FamoustLottery]Update at: http://dev.bukkit.org/server-mods/famoustlottery");	                													               			      
		                }else {
		                	log.info("[FamoustLottery]No new version available");
		                }
		            }catch (Exception e) {                	
		            }
		        }  	            
		    }
		}, 0, 432000);
		}
	     
	/**
	 * Reads only the first line of the response as a JSON array and takes the name of its last
	 * entry. "FamoustLottery v1.6" becomes 1.6. An empty array or any error, including unparsable
	 * JSON, returns currentVersion, so the caller reports no new version.
	 */
	public double updateCheck(double currentVersion) {       
	    try {
	        URL url = new URL("https://api.curseforge.com/servermods/files?projectids=65276");
	        URLConnection conn = url.openConnection();
	        conn.setReadTimeout(5000);
	        conn.addRequestProperty("User-Agent", "FamoustLottery Update-Checker");
	        conn.setDoOutput(true);
	         
	        final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        final String response = reader.readLine();        
	        reader.close();
	        final JSONArray array = (JSONArray) JSONValue.parse(response);        
	        if (array.size() == 0) {
	            this.getLogger().warning("[FamoustLottery]No files found, or Feed URL is bad.");
	            return currentVersion;
	        }            
	        // The stripped title is also stored in newVersionTitle.
	        newVersionTitle = ((String) ((JSONObject) array.get(array.size() - 1)).get("name")).replace("FamoustLottery v", "").trim();                
	        return Double.valueOf(newVersionTitle.replaceFirst("\\;", "").trim());                       
	    }catch (Exception e) {
	        log.info("[FamoustLottery]There was an issue attempting to check for the latest version.");
	    }
	    return currentVersion;
	}  

}
