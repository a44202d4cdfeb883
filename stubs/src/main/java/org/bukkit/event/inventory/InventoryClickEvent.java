// Stand-in for the Bukkit API: org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of the open view; when not cancelled the host swaps slot and cursor. */
public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public InventoryView getView() { return view; }

    public HumanEntity getWhoClicked() { return view.getPlayer(); }

    /** The top inventory of the view. */
    public Inventory getInventory() { return view.getTopInventory(); }

    /** The inventory the clicked slot belongs to (null outside the window). */
    public Inventory getClickedInventory() { return view.getInventory(rawSlot); }

    public int getRawSlot() { return rawSlot; }

    /** The slot inside the clicked inventory. */
    public int getSlot() { return view.convertSlot(rawSlot); }

    public ItemStack getCurrentItem() { return view.getItem(rawSlot); }

    public void setCurrentItem(ItemStack item) { view.setItem(rawSlot, item); }

    public ItemStack getCursor() { return view.getCursor(); }

    public ClickType getClick() { return click; }

    public boolean isLeftClick() { return click.isLeftClick(); }

    public boolean isRightClick() { return click.isRightClick(); }

    /**
     * Always false here; Bukkit asks the click type, which has shift variants.
     */
    public boolean isShiftClick() { return false; }
}
