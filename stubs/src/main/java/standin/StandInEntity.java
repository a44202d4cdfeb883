// Stand-in server: the common state of an entity (org.bukkit.entity.Entity) in a StandInWorld.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private final UUID uuid;
    private final EntityType type;
    protected Location location;
    /**
     * Velocity, fire ticks, fall distance and the gravity flag are only stored: no server tick
     * moves, burns or pulls the entity, unlike on a Bukkit server.
     */
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;
    private float fallDistance;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean dead;

    public StandInEntity(EntityType type, UUID uuid, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.location = location;
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public boolean teleport(Location to) {
        // Always succeeds here, even after remove(); Bukkit returns false for a removed entity.
        location = to.clone();
        return true;
    }

    @Override
    public Vector getVelocity() { return velocity.clone(); }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    @Override
    public int getFireTicks() { return fireTicks; }

    @Override
    public void setFireTicks(int ticks) { fireTicks = ticks; }

    @Override
    public float getFallDistance() { return fallDistance; }

    @Override
    public void setFallDistance(float distance) { fallDistance = distance; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) { customName = name; }

    @Override
    public boolean isCustomNameVisible() { return customNameVisible; }

    @Override
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

    @Override
    public boolean hasGravity() { return gravity; }

    @Override
    public void setGravity(boolean gravity) { this.gravity = gravity; }

    @Override
    public void remove() {
        dead = true;
        if (getWorld() instanceof StandInWorld) {
            ((StandInWorld) getWorld()).removeEntity(this);
        }
    }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public String toString() {
        String name = customName == null ? "" : " '" + customName + "'";
        return type + name + " at " + location.getX() + " " + location.getY() + " " + location.getZ();
    }
}
