// Stand-in server: an armour stand (org.bukkit.entity.ArmorStand).
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class StandInArmorStand extends StandInLivingEntity implements ArmorStand {
    private boolean visible = true;

    public StandInArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, UUID.randomUUID(), location);
    }

    @Override
    public boolean isVisible() { return visible; }

    @Override
    public void setVisible(boolean visible) { this.visible = visible; }
}
