// Stand-in for the Bukkit API: org.bukkit.World (implemented by standin.StandInWorld).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> type);

    Item dropItem(Location location, ItemStack item);

    /** The entities spawned in this world and not removed, and the players in it. */
    List<Entity> getEntities();

    List<Player> getPlayers();
}
