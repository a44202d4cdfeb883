// Compile-only stand-in for CraftBukkit/NMS v1_8_R1 (never runs here).
package net.minecraft.server.v1_8_R1;

/** Which line a title packet sets (top-level in this version). */
public enum EnumTitleAction {
    /**
     * The real enum also has TIMES, CLEAR and RESET.
     */
    TITLE, SUBTITLE
}
