// Stand-in for the Bukkit API: org.bukkit.inventory.meta.ItemMeta, written for this project's callers.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    /** The custom name, or null when there is none. */
    String getDisplayName();

    /** null removes the custom name. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore lines, or null when there is none. */
    List<String> getLore();

    /** null (or an empty list) removes the lore. */
    void setLore(List<String> lore);

    ItemMeta clone();
}
