// Stand-in server: a block of a StandInWorld (org.bukkit.block.Block); its type lives in the world's map.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() { return world.getType(x, y, z); }

    @Override
    public void setType(Material type) {
        // Only the world's map changes; Bukkit's one-argument setType also applies physics and
        // updates neighbouring blocks, and nothing like that happens here.
        world.setType(x, y, z, type);
    }

    @Override
    public World getWorld() { return world; }

    @Override
    public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public int getX() { return x; }

    @Override
    public int getY() { return y; }

    @Override
    public int getZ() { return z; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInBlock)) {
            return false;
        }
        StandInBlock b = (StandInBlock) o;
        return world == b.world && x == b.x && y == b.y && z == b.z;
    }

    @Override
    public int hashCode() { return ((world.hashCode() * 31 + x) * 31 + y) * 31 + z; }

    @Override
    public String toString() { return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + getType() + "}"; }
}
