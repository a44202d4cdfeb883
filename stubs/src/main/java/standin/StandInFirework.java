// Stand-in server: a firework rocket (org.bukkit.entity.Firework) with its meta.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInFirework extends StandInEntity implements Firework {
    /**
     * The rocket never flies or detonates here, as it would on a Bukkit server; the meta is only
     * kept.
     */
    private FireworkMeta meta = (FireworkMeta) new ItemStack(Material.FIREWORK_ROCKET).getItemMeta();

    public StandInFirework(Location location) {
        super(EntityType.FIREWORK_ROCKET, UUID.randomUUID(), location);
    }

    @Override
    public FireworkMeta getFireworkMeta() { return meta.clone(); }

    @Override
    public void setFireworkMeta(FireworkMeta meta) { this.meta = meta.clone(); }

    @Override
    public String toString() {
        return super.toString() + " power " + meta.getPower() + " " + meta.getEffects();
    }
}
