// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryType, written for this project's callers.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Eight types only; Bukkit's also has FURNACE, ANVIL and more.
     */
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), HOPPER(5, "Item Hopper"),
    WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"), ENDER_CHEST(27, "Ender Chest"),
    PLAYER(36, "Player");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }
}
