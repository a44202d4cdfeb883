// Compile-only stand-in for CraftBukkit/NMS v1_8_R1 (never runs here).
package net.minecraft.server.v1_8_R1;

/** A chat component (in this version its serializer is the top-level ChatSerializer). */
public interface IChatBaseComponent {
}
