// Stand-in for the Bukkit API: org.bukkit.FireworkEffect (+ Type and Builder), written for this project's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    /**
     * Bukkit's effect also carries flicker and fade colours, which this stub leaves out, so equals
     * and hashCode compare only type, trail and colours.
     */
    private final Type type;
    private final boolean trail;
    private final List<Color> colors;

    private FireworkEffect(Type type, boolean trail, List<Color> colors) {
        this.type = type;
        this.trail = trail;
        this.colors = Collections.unmodifiableList(new ArrayList<Color>(colors));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() { return type; }
    public boolean hasTrail() { return trail; }
    public List<Color> getColors() { return colors; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FireworkEffect)) return false;
        FireworkEffect e = (FireworkEffect) o;
        return type == e.type && trail == e.trail && colors.equals(e.colors);
    }

    @Override
    public int hashCode() {
        return Arrays.asList(type, trail, colors).hashCode();
    }

    @Override
    public String toString() {
        return "FireworkEffect{" + type + ", colors=" + colors + (trail ? ", trail" : "") + "}";
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean trail;
        private final List<Color> colors = new ArrayList<Color>();

        Builder() {
        }

        /**
         * Bukkit rejects a null type with IllegalArgumentException; this stub stores it unchecked.
         */
        public Builder with(Type type) { this.type = type; return this; }
        public Builder trail(boolean trail) { this.trail = trail; return this; }
        public Builder withColor(Color... c) { colors.addAll(Arrays.asList(c)); return this; }

        /** An effect needs at least one colour. */
        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(type, trail, colors);
        }
    }
}
