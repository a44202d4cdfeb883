// Stand-in for the Bukkit API: org.bukkit.Server (implemented by standin.StandInServer).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only a handful of Bukkit's Server methods; the real interface has many more.
 */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    List<World> getWorlds();

    ScoreboardManager getScoreboardManager();

    Inventory createInventory(InventoryHolder holder, int size, String title);

    Inventory createInventory(InventoryHolder holder, InventoryType type, String title);

    Logger getLogger();

    String getName();

    String getVersion();
}
