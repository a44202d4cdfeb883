package net.zenvinix.plugin.datamanager.bungee;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Another plug-in's listener for DataManagerLoadedEvent. The test defines this class under the
 * DataManager jar's class loader, so the event type here is the plug-in's own.
 */
public class OtherPluginListener implements Listener {

    /**
     * Static, so the test reads it by reflection without keeping the listener instance; stays null
     * until the event arrives.
     */
    public static Object received;

    @EventHandler
    public void onLoaded(DataManagerLoadedEvent event) {
        received = event.getDataManager();
    }
}
