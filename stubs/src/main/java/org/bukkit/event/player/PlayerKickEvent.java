// Stand-in for the Bukkit API: org.bukkit.event.player.PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private String reason;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /**
     * Unlike Bukkit's, takes no leave message and has no getter or setter for one.
     */
    public PlayerKickEvent(Player who, String reason) {
        super(who);
        this.reason = reason;
    }

    public String getReason() { return reason; }

    public void setReason(String reason) { this.reason = reason; }
}
