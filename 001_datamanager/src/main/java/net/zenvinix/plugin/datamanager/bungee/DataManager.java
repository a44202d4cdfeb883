package net.zenvinix.plugin.datamanager.bungee;

/** The data manager that DataManagerLoadedEvent hands to other plug-ins on BungeeCord. */
public class DataManager {
}
