// Stand-in implementation of the Bukkit API's org.bukkit.inventory.Inventory: slots in an array.
// Bukkit.createInventory(holder, size, title) and (holder, type, title) make these.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class SimpleInventory implements Inventory {
    /**
     * Every material stacks to 64 here. Bukkit also caps a stack at the item's own limit, such as
     * 1 for tools or 16 for ender pearls.
     */
    private static final int MAX_STACK = 64;

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final int size;
    protected final ItemStack[] slots;

    /** A chest-like inventory; size must be a multiple of 9 from 9 to 54. */
    public SimpleInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, checkSize(size), size, title);
    }

    private static int checkSize(int size) {
        if (size < 9 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return size;
    }

    /** An inventory of the type's default size; a null title gives the type's default title. */
    public SimpleInventory(InventoryHolder holder, InventoryType type, String title) {
        this(holder, type, type.getDefaultSize(), type.getDefaultSize(), title);
    }

    /** size slots are visible (getSize, getContents); capacity slots exist (extra ones are reached by index only). */
    protected SimpleInventory(InventoryHolder holder, InventoryType type, int size, int capacity, String title) {
        this.holder = holder;
        this.type = type;
        this.size = size;
        this.slots = new ItemStack[capacity];
        this.title = title != null ? title : type.getDefaultTitle();
    }

    public String getTitle() { return title; }
    public int getSize() { return size; }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[size];
        System.arraycopy(slots, 0, copy, 0, size);
        return copy;
    }

    public void setContents(ItemStack[] items) {
        if (items.length > size) throw new IllegalArgumentException("Invalid inventory size; expected " + size + " or less");
        for (int i = 0; i < size; i++) setItem(i, i < items.length ? items[i] : null);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            // A null element fails here with NullPointerException, while Bukkit rejects it with
            // IllegalArgumentException.
            int amount = items[i].getAmount();
            for (int s = 0; s < size && amount > 0; s++) { // top up similar stacks first
                if (slots[s] != null && slots[s].isSimilar(items[i]) && slots[s].getAmount() < MAX_STACK) {
                    int add = Math.min(amount, MAX_STACK - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + add);
                    amount -= add;
                }
            }
            for (int s = 0; s < size && amount > 0; s++) { // then fill empty slots
                if (slots[s] == null) {
                    slots[s] = items[i].clone();
                    slots[s].setAmount(Math.min(amount, MAX_STACK));
                    amount -= slots[s].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(title + " (" + size + " slots)");
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) sb.append("\n  ").append(i).append(": ").append(slots[i]);
        return sb.toString();
    }
}
