// Compile-only stand-in for CraftBukkit/NMS v1_8_R2 (never runs here).
package net.minecraft.server.v1_8_R2;

/** The connection the adapters send packets through. */
public class PlayerConnection {

    /**
     * Always throws, unlike the real method, which sends the packet to the player.
     */
    public void sendPacket(Packet packet) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
