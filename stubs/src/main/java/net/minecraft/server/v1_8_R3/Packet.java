// Compile-only stand-in for CraftBukkit/NMS v1_8_R3 (never runs here).
package net.minecraft.server.v1_8_R3;

/** What PlayerConnection.sendPacket takes. */
public interface Packet {
}
