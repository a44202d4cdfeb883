// Compile-only stand-in for CraftBukkit/NMS v1_9_R2 (never runs here).
package net.minecraft.server.v1_9_R2;

/** What CraftPlayer.getHandle() returns. */
public class EntityPlayer {

    /**
     * Never assigned here, so always null; on a real server it holds the player's connection.
     */
    public PlayerConnection playerConnection;
}
