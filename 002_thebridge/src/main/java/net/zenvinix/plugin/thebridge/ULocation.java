package net.zenvinix.plugin.thebridge;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A location kept by world name, so it can be read before its world is loaded.
 */
public class ULocation {
    public String world;
    public double x, y, z;
    public float yaw, pitch;

    public ULocation(String world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Returns null while the world is not loaded.
     */
    public Location GetLocation() {
        // A null world name is treated like an unloaded world instead of being passed to
        // Bukkit.getWorld.
        World w = world == null ? null : Bukkit.getWorld(world);
        if (w == null)
            return null;
        // A new Location on each call; changing it leaves this ULocation unchanged.
        return new Location(w, x, y, z, yaw, pitch);
    }
}
