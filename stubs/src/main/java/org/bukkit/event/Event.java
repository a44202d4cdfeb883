// Stand-in for the Bukkit API: org.bukkit.event.Event.
package org.bukkit.event;

public abstract class Event {
    /** Each event class keeps one static HandlerList, as in Bukkit. */
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
