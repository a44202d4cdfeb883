// Stand-in for the Bukkit API: org.bukkit.event.player.PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    /**
     * Only sets a flag; Bukkit's denies both block and item use.
     */
    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /**
     * Unlike Bukkit's, takes no clicked block face.
     */
    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock) {
        super(who);
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
    }

    public Action getAction() { return action; }

    /** The item in the hand used, or null. */
    public ItemStack getItem() { return item; }

    public boolean hasItem() { return item != null; }

    /** The block clicked, or null for a click into the air. */
    public Block getClickedBlock() { return clickedBlock; }
}
