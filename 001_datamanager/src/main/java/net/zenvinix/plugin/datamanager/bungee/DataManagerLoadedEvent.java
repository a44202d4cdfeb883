/*
 * BungeeCord event that carries a DataManager instance, so that listeners handling it can read
 * that instance through getDataManager.
 */
package net.zenvinix.plugin.datamanager.bungee;

import net.md_5.bungee.api.plugin.Event;

public class DataManagerLoadedEvent extends Event {
    private DataManager dataManager;

    public DataManagerLoadedEvent(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

}
