// Stand-in server: an arrow (org.bukkit.entity.Arrow) and who shot it.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

public class StandInArrow extends StandInEntity implements Arrow {
    private ProjectileSource shooter;

    public StandInArrow(Location location) {
        super(EntityType.ARROW, UUID.randomUUID(), location);
    }

    @Override
    public ProjectileSource getShooter() { return shooter; }

    @Override
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
