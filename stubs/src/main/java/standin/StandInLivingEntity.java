// Stand-in server: a living entity (org.bukkit.entity.LivingEntity): health, killer, potion effects, damage.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLivingEntity extends StandInEntity implements LivingEntity {
    public static final double MAX_HEALTH = 20;

    private double health = MAX_HEALTH;
    private Player killer;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

    public StandInLivingEntity(EntityType type, UUID uuid, Location location) {
        super(type, uuid, location);
    }

    @Override
    public double getHealth() { return health; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > MAX_HEALTH) {
            throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + " (got " + health + ")");
        }
        // Health 0 only sets the number: no death follows and isDead stays false, whereas Bukkit
        // kills the entity.
        this.health = health;
    }

    @Override
    public Player getKiller() { return killer; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Effects stay until removed, since there are no ticks here to run their durations down.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    /**
     * Fires the damage event; when it is not cancelled the health drops by the final damage (not
     * below 0), and a player who caused it (hitting, or shooting the arrow) becomes the killer.
     * Returns whether the damage was applied.
     */
    public boolean hurt(EntityDamageEvent event) {
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        health = Math.max(0, health - event.getFinalDamage());
        if (event instanceof EntityDamageByEntityEvent) {
            Entity damager = ((EntityDamageByEntityEvent) event).getDamager();
            if (damager instanceof Arrow && ((Arrow) damager).getShooter() instanceof Player) {
                damager = (Player) ((Arrow) damager).getShooter();
            }
            if (damager instanceof Player) {
                killer = (Player) damager;
            }
        }
        return true;
    }
}
