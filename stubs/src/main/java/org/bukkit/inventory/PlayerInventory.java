// Stand-in for the Bukkit API: org.bukkit.inventory.PlayerInventory, written for this project's callers.
// 36 slots (0-8 hotbar, 9-35 storage) plus armour; implemented by standin.SimplePlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getHelmet();
    void setHelmet(ItemStack item);
    ItemStack getChestplate();
    void setChestplate(ItemStack item);
    ItemStack getLeggings();
    void setLeggings(ItemStack item);
    ItemStack getBoots();
    void setBoots(ItemStack item);

    /** The selected hotbar slot, 0..8. */
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);

    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);

    /** Same as getItemInMainHand (the older name). */
    ItemStack getItemInHand();
}
