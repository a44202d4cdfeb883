// Compile-only stand-in for CraftBukkit/NMS v1_10_R1 (never runs here).
package net.minecraft.server.v1_10_R1;

/** A title text packet, or a timing packet (fade in, stay, fade out). */
public class PacketPlayOutTitle implements Packet {

    /**
     * Only TITLE and SUBTITLE; the real enum also has TIMES, CLEAR and RESET.
     */
    public enum EnumTitleAction {
        TITLE, SUBTITLE
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
