// Compile-only stand-in for CraftBukkit/NMS v1_8_R2 (never runs here).
package net.minecraft.server.v1_8_R2;

/** A chat component, with its JSON serializer nested. */
public interface IChatBaseComponent {

    class ChatSerializer {

        /**
         * Always throws, unlike the real method, which parses the JSON into a component.
         */
        public static IChatBaseComponent a(String json) {
            throw new UnsupportedOperationException("compile-only stand-in");
        }
    }
}
