// Stand-in for the Bukkit API: org.bukkit.enchantments.Enchantment, written for this project's callers.
// getByName knows both the modern names and the legacy ones the older adapters pass (DIG_SPEED, DURABILITY).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();

    public static final Enchantment EFFICIENCY = new Enchantment("EFFICIENCY", "DIG_SPEED");
    public static final Enchantment UNBREAKING = new Enchantment("UNBREAKING", "DURABILITY");

    private final String name;

    private Enchantment(String name, String legacyName) {
        this.name = name;
        BY_NAME.put(name, this);
        BY_NAME.put(legacyName, this);
    }

    /** Looks up a modern or legacy name (case-insensitive); null if unknown. */
    public static Enchantment getByName(String name) {
        // Upper-casing makes this case-insensitive; Bukkit's getByName matches the exact name.
        return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
