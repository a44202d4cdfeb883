// Stand-in server: an item lying in a world (org.bukkit.entity.Item).
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
    /**
     * Unlike a Bukkit item, this one never despawns, merges or moves by itself.
     */
    private ItemStack stack;

    public StandInItem(Location location, ItemStack stack) {
        super(EntityType.ITEM, UUID.randomUUID(), location);
        this.stack = stack.clone();
    }

    @Override
    public ItemStack getItemStack() { return stack.clone(); }

    @Override
    public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }

    @Override
    public String toString() {
        return super.toString() + " " + stack;
    }
}
