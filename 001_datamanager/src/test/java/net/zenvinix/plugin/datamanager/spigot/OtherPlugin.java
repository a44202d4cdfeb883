package net.zenvinix.plugin.datamanager.spigot;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Another plug-in, which DataManagerServerTest loads from a class folder of its own with a
 * plugin.yml that says loadbefore: [DataManager]; its listener, registered in onEnable, takes the
 * DataManager.
 */
public class OtherPlugin extends JavaPlugin implements Listener {

    /**
     * Stays null if the event never reached this plug-in.
     */
    public Object received;

    @Override
    public void onEnable() {
        // Runs before DataManager's onEnable because of loadbefore, so the event fired there
        // reaches this handler.
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onLoaded(DataManagerLoadedEvent event) {
        received = event.getDataManager();
    }
}
