// Stand-in server: a world (org.bukkit.World) with blocks in a map (AIR where nothing was set) and its entities.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps block types in a map keyed "x,y,z" and the entities it spawned or dropped in a list, and
 * takes its players from the server's online players. Unlike a real Bukkit world, which has
 * terrain, any block never set here reads as AIR.
 */
public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private final List<Entity> entities = new ArrayList<Entity>();

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    public Material getType(int x, int y, int z) {
        Material type = blocks.get(key(x, y, z));
        return type == null ? Material.AIR : type;
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == null || type == Material.AIR) {
            blocks.remove(key(x, y, z));
        } else {
            blocks.put(key(x, y, z), type);
        }
    }

    @Override
    public String getName() { return name; }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        StandInEntity entity;
        switch (type) {
            case ARMOR_STAND:
                entity = new StandInArmorStand(at);
                break;
            case FIREWORK_ROCKET:
                entity = new StandInFirework(at);
                break;
            case ARROW:
                entity = new StandInArrow(at);
                break;
            // A real Bukkit world can spawn most entity types, but this stub throws for every type
            // except these three.
            default:
                throw new IllegalArgumentException("The stand-in cannot spawn " + type);
        }
        entities.add(entity);
        return entity;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        for (EntityType t : EntityType.values()) {
            if (t.getEntityClass() == type) {
                return type.cast(spawnEntity(location, t));
            }
        }
        throw new IllegalArgumentException("The stand-in cannot spawn " + type.getName());
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        Location at = location.clone();
        at.setWorld(this);
        StandInItem entity = new StandInItem(at, item);
        entities.add(entity);
        return entity;
    }

    /** Called by StandInEntity.remove(). */
    void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<Entity>(entities);
        all.addAll(getPlayers());
        return all;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Player p : server.getOnlinePlayers()) {
            if (p.getWorld() == this) {
                players.add(p);
            }
        }
        return players;
    }

    @Override
    public String toString() { return "World{" + name + "}"; }
}
