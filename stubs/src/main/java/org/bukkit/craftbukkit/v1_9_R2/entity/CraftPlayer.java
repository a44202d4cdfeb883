// Compile-only stand-in for CraftBukkit/NMS v1_9_R2 (never runs here).
package org.bukkit.craftbukkit.v1_9_R2.entity;

import net.minecraft.server.v1_9_R2.EntityPlayer;

/** The server's player class; the adapters cast a Player to it (Player is an interface). */
public class CraftPlayer {

    /**
     * This always throws, whereas CraftBukkit returns the player's server-side EntityPlayer.
     */
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
