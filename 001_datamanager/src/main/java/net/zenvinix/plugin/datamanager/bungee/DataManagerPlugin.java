package net.zenvinix.plugin.datamanager.bungee;

import net.md_5.bungee.api.plugin.Plugin;

/** BungeeCord start (bungee.yml): creates the DataManager and hands it to other plug-ins' listeners. */
public class DataManagerPlugin extends Plugin {

    @Override
    public void onEnable() {
        // Fired from onEnable, so only listeners registered before this plug-in enables receive
        // the manager.
        getProxy().getPluginManager().callEvent(new DataManagerLoadedEvent(new DataManager()));
    }
}
