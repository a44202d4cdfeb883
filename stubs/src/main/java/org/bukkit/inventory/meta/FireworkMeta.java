// Stand-in for the Bukkit API: org.bukkit.inventory.meta.FireworkMeta, written for this project's callers.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect);

    /** A copy of the effects, in the order added. */
    List<FireworkEffect> getEffects();

    void clearEffects();

    int getPower();

    /** Flight power 0..127. */
    void setPower(int power);

    FireworkMeta clone();
}
