// Stand-in for the Bukkit API: org.bukkit.Color (an immutable RGB colour), written for this project's callers.
package org.bukkit;

public final class Color {
    /**
     * Only nine of Bukkit's named colours exist here; Bukkit also defines others such as SILVER,
     * GRAY, MAROON, OLIVE, LIME, TEAL, NAVY and FUCHSIA.
     */
    public static final Color WHITE = fromRGB(0xFFFFFF), BLACK = fromRGB(0x000000), RED = fromRGB(0xFF0000),
            GREEN = fromRGB(0x008000), BLUE = fromRGB(0x0000FF), YELLOW = fromRGB(0xFFFF00),
            AQUA = fromRGB(0x00FFFF), ORANGE = fromRGB(0xFFA500), PURPLE = fromRGB(0x800080);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /** Each channel must be 0..255. */
    public static Color fromRGB(int red, int green, int blue) {
        check(red, "Red");
        check(green, "Green");
        check(blue, "Blue");
        return new Color(red << 16 | green << 8 | blue);
    }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return new Color(rgb);
    }

    private static void check(int value, String channel) {
        if (value < 0 || value > 255) throw new IllegalArgumentException(channel + " is not between 0-255: " + value);
    }

    public int getRed() { return rgb >> 16 & 0xFF; }
    public int getGreen() { return rgb >> 8 & 0xFF; }
    public int getBlue() { return rgb & 0xFF; }
    public int asRGB() { return rgb; }

    @Override public boolean equals(Object o) { return o instanceof Color && ((Color) o).rgb == rgb; }
    @Override public int hashCode() { return rgb; }
    @Override public String toString() { return String.format("Color:[rgb0x%06X]", rgb); }
}
