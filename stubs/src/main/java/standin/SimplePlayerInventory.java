// Stand-in implementation of the Bukkit API's org.bukkit.inventory.PlayerInventory.
// Slots 0-8 are the hotbar, 9-35 the storage (getSize() 36, getContents() these 36); the armour sits
// at 36 boots, 37 leggings, 38 chestplate, 39 helmet, as Bukkit numbers them. clear() empties all.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SimplePlayerInventory extends SimpleInventory implements PlayerInventory {
    private static final int BOOTS = 36, LEGGINGS = 37, CHESTPLATE = 38, HELMET = 39;

    private int heldSlot;

    public SimplePlayerInventory(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 36, 40, null);
    }

    public ItemStack getHelmet() { return getItem(HELMET); }
    public void setHelmet(ItemStack item) { setItem(HELMET, item); }
    public ItemStack getChestplate() { return getItem(CHESTPLATE); }
    public void setChestplate(ItemStack item) { setItem(CHESTPLATE, item); }
    public ItemStack getLeggings() { return getItem(LEGGINGS); }
    public void setLeggings(ItemStack item) { setItem(LEGGINGS, item); }
    public ItemStack getBoots() { return getItem(BOOTS); }
    public void setBoots(ItemStack item) { setItem(BOOTS, item); }

    public int getHeldItemSlot() { return heldSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        // Only stores the slot here; Bukkit also tells the client.
        heldSlot = slot;
    }

    public ItemStack getItemInMainHand() { return getItem(heldSlot); }
    public void setItemInMainHand(ItemStack item) { setItem(heldSlot, item); }
    public ItemStack getItemInHand() { return getItemInMainHand(); }
}
