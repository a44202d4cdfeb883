package net.zenvinix.plugin.datamanager.spigot;

/** The data manager that DataManagerLoadedEvent hands to other plug-ins on Spigot. */
public class DataManager {
}
