// Stand-in for the Bukkit API: org.bukkit.inventory.meta.LeatherArmorMeta, written for this project's callers.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    /** The dye colour, or the default leather colour when none was set. */
    Color getColor();

    /** null resets to the default leather colour. */
    void setColor(Color color);

    LeatherArmorMeta clone();
}
