// Stand-in for the Bukkit API: org.bukkit.plugin.PluginManager (implemented by standin.StandInPluginManager).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers every @EventHandler method of the listener that takes one event. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Runs the handlers whose parameter type the event is an instance of, LOWEST to MONITOR. */
    void callEvent(Event event);

    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    void disablePlugin(Plugin plugin);
}
