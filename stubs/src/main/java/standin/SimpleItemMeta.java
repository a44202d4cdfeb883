// Stand-in implementation of the Bukkit API's org.bukkit.inventory.meta.ItemMeta: display name and lore.
// The subclasses SimpleLeatherArmorMeta and SimpleFireworkMeta add their own fields. Equality, hash and
// the configuration form all come from serialize().
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class SimpleItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    /** The fresh meta for a material: leather armour and firework rockets get their own kinds; AIR has none (null). */
    public static SimpleItemMeta forType(Material type) {
        // Only leather armour and firework rockets get their own meta kinds here; Bukkit gives
        // other items, such as books and potions, their own kinds too.
        switch (type) {
            case AIR:
                return null;
            case LEATHER_HELMET: case LEATHER_CHESTPLATE: case LEATHER_LEGGINGS: case LEATHER_BOOTS:
                return new SimpleLeatherArmorMeta();
            case FIREWORK_ROCKET:
                return new SimpleFireworkMeta();
            default:
                return new SimpleItemMeta();
        }
    }

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore); }

    @Override
    public SimpleItemMeta clone() {
        try {
            SimpleItemMeta copy = (SimpleItemMeta) super.clone();
            copy.lore = getLore();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The set fields as a plain map (display-name, lore, ...); empty for a fresh meta. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<String>(lore));
        return map;
    }

    /** Sets the fields found in a map written by serialize. */
    public void load(Map<?, ?> map) {
        if (map.get("display-name") != null) displayName = String.valueOf(map.get("display-name"));
        if (map.get("lore") instanceof List) {
            List<String> lines = new ArrayList<String>();
            for (Object line : (List<?>) map.get("lore")) lines.add(String.valueOf(line));
            setLore(lines);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && serialize().equals(((SimpleItemMeta) o).serialize());
    }

    @Override
    public int hashCode() {
        return serialize().hashCode();
    }

    @Override
    public String toString() {
        return "meta" + serialize();
    }
}
