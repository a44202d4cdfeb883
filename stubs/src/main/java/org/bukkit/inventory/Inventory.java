// Stand-in for the Bukkit API: org.bukkit.inventory.Inventory, written for this project's callers.
// Implemented by standin.SimpleInventory.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    /** The item in the slot (the stored stack itself, so changes to it show in the inventory), or null. */
    ItemStack getItem(int index);

    /** Stores a copy of the item; null or AIR empties the slot. */
    void setItem(int index, ItemStack item);

    /** The slots in order (null for empty ones); a new array. */
    ItemStack[] getContents();

    /** Sets slot i to a copy of items[i]; slots past the array's end are emptied. */
    void setContents(ItemStack[] items);

    /** Adds the items, filling similar stacks up to 64 first and then empty slots; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void clear();

    InventoryType getType();

    InventoryHolder getHolder();
}
