// Stand-in for the Bukkit API: org.bukkit.event.HandlerList.
package org.bukkit.event;

/**
 * Kept per event class for the API's shape. The stand-in's plugin manager holds the registered
 * handlers itself and picks them by the event's class, so this list holds nothing.
 */
public class HandlerList {
}
