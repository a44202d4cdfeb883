// Compile-only stand-in for CraftBukkit/NMS v1_10_R1 (never runs here).
package net.minecraft.server.v1_10_R1;

/** What CraftPlayer.getHandle() returns. */
public class EntityPlayer {

    /**
     * Never assigned here, so always null; on a real server it holds the player's connection.
     */
    public PlayerConnection playerConnection;
}
