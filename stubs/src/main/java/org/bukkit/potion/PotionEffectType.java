// Stand-in for the Bukkit API: org.bukkit.potion.PotionEffectType (a few types).
package org.bukkit.potion;

public final class PotionEffectType {
    /**
     * Only these three types exist in this stub; Bukkit defines many more.
     */
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType JUMP_BOOST = new PotionEffectType("JUMP_BOOST");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
