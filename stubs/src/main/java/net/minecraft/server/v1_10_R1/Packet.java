// Compile-only stand-in for CraftBukkit/NMS v1_10_R1 (never runs here).
package net.minecraft.server.v1_10_R1;

/** What PlayerConnection.sendPacket takes. */
public interface Packet {
}
