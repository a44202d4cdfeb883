// Stand-in for the Bukkit API: org.bukkit.event.entity.EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * DamageCause has only eight causes; Bukkit's enum also has others such as CONTACT, SUFFOCATION
 * and LIGHTNING.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    public enum DamageCause {
        ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, DROWNING, VOID, CUSTOM
    }

    private final DamageCause cause;
    private double damage;
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() { return cause; }

    public double getDamage() { return damage; }

    public void setDamage(double damage) { this.damage = damage; }

    /** The stand-in has no armour or effects, so the final damage is the damage. */
    public double getFinalDamage() { return damage; }
}
