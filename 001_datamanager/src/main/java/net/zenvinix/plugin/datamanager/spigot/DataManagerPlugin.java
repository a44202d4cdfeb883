package net.zenvinix.plugin.datamanager.spigot;

import org.bukkit.plugin.java.JavaPlugin;

/** Spigot start (plugin.yml): creates the DataManager and hands it to other plug-ins' listeners. */
public class DataManagerPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        // Bukkit delivers to listeners registered at call time; a plug-in that enables later never
        // sees this manager.
        getServer().getPluginManager().callEvent(new DataManagerLoadedEvent(new DataManager()));
    }
}
