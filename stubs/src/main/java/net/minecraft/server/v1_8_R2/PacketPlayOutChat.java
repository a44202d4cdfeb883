// Compile-only stand-in for CraftBukkit/NMS v1_8_R2 (never runs here).
package net.minecraft.server.v1_8_R2;

/** A chat packet; position 2 is the action bar. */
public class PacketPlayOutChat implements Packet {

    /**
     * Always throws, unlike the real constructor, which builds the chat packet.
     */
    public PacketPlayOutChat(IChatBaseComponent text, byte position) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
