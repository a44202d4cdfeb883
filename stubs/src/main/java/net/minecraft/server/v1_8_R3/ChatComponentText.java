// Compile-only stand-in for CraftBukkit/NMS v1_8_R3 (never runs here).
package net.minecraft.server.v1_8_R3;

/** A plain-text chat component. */
public class ChatComponentText implements IChatBaseComponent {

    /**
     * Always throws, unlike the real constructor, which wraps the text as a component.
     */
    public ChatComponentText(String text) {
        throw new UnsupportedOperationException("compile-only stand-in");
    }
}
