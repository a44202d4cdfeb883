// Stand-in implementation of the Bukkit API's org.bukkit.inventory.InventoryView: a top inventory over
// the player's own. Raw slots 0..top-1 are the top; the next 27 are player slots 9..35, the last 9 the
// hotbar 0..8. A CRAFTING top (the player's own window, 5 slots) is followed by the armour at raw 5..8
// (helmet first), storage at raw 9..35 and the hotbar at raw 36..44, as in Bukkit.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class SimpleInventoryView implements InventoryView {
    private final HumanEntity player;
    private final Inventory top, bottom;
    private final String title;
    private ItemStack cursor;

    public SimpleInventoryView(HumanEntity player, Inventory top, String title) {
        this.player = player;
        this.top = top;
        this.bottom = player.getInventory();
        this.title = title;
    }

    public String getTitle() { return title; }
    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    /**
     * Each view keeps its own cursor here, so closing or switching views leaves that item behind;
     * in Bukkit the view's cursor is the player's item on cursor.
     */
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack item) { cursor = item; }

    /** Where the player's inventory starts in raw slots. */
    private int bottomStart() {
        return top.getType() == InventoryType.CRAFTING ? 9 : top.getSize();
    }

    public int countSlots() {
        return bottomStart() + 36;
    }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        if (rawSlot < bottomStart()) return 44 - rawSlot; // crafting view armour: raw 5 helmet (39) .. 8 boots (36)
        int s = rawSlot - bottomStart();
        return s < 27 ? s + 9 : s - 27;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }
}
