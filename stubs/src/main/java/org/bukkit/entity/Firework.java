// Stand-in for the Bukkit API: org.bukkit.entity.Firework.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
    /** A copy; changes reach the firework through setFireworkMeta. */
    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);
}
