/*
 * Bukkit event that carries a DataManager, so that listeners can read it through getDataManager;
 * all instances share one static HandlerList.
 */
package net.zenvinix.plugin.datamanager.spigot;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DataManagerLoadedEvent extends Event {


    private static final HandlerList HANDLERS = new HandlerList();
    DataManager dataManager;

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit looks up this static method by reflection when it registers listeners for this event
     * class.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public DataManagerLoadedEvent(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

}
