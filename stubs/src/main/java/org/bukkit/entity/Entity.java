// Stand-in for the Bukkit API: org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    World getWorld();

    /** A copy: changing it does not move the entity. */
    Location getLocation();

    boolean teleport(Location location);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    int getFireTicks();

    void setFireTicks(int ticks);

    float getFallDistance();

    void setFallDistance(float distance);

    String getCustomName();

    void setCustomName(String name);

    boolean isCustomNameVisible();

    void setCustomNameVisible(boolean visible);

    boolean hasGravity();

    void setGravity(boolean gravity);

    /** Takes the entity out of its world. */
    void remove();

    boolean isDead();
}
