// Stand-in for the Bukkit API: org.bukkit.entity.LivingEntity.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();

    /** Throws IllegalArgumentException outside 0..max health (20). */
    void setHealth(double health);

    /** The last player who hurt this entity, or null. */
    Player getKiller();

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    /** A copy, so effects can be removed while going through it. */
    Collection<PotionEffect> getActivePotionEffects();
}
