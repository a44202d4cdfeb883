// Stand-in for the Bukkit API: org.bukkit.inventory.InventoryView, written for this project's callers.
// The open window: a top inventory above the player's own. Implemented by standin.SimpleInventoryView.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface InventoryView {
    String getTitle();

    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    InventoryType getType();

    /** The inventory a raw slot belongs to, or null when outside the window. */
    Inventory getInventory(int rawSlot);

    /** The slot index inside getInventory(rawSlot). */
    int convertSlot(int rawSlot);

    ItemStack getItem(int rawSlot);

    void setItem(int rawSlot, ItemStack item);

    int countSlots();

    /** The item held on the mouse cursor, or null. */
    ItemStack getCursor();

    void setCursor(ItemStack item);
}
