// Stand-in implementation of the Bukkit API's org.bukkit.inventory.meta.LeatherArmorMeta: meta plus a dye colour.
package standin;

import java.util.Map;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class SimpleLeatherArmorMeta extends SimpleItemMeta implements LeatherArmorMeta {
    /** The colour of undyed leather. */
    public static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

    private Color color; // null: undyed

    public Color getColor() {
        return color != null ? color : DEFAULT_LEATHER_COLOR;
    }

    public void setColor(Color color) {
        this.color = DEFAULT_LEATHER_COLOR.equals(color) ? null : color;
    }

    @Override
    public SimpleLeatherArmorMeta clone() {
        return (SimpleLeatherArmorMeta) super.clone();
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (color != null) map.put("color", color.asRGB());
        return map;
    }

    @Override
    public void load(Map<?, ?> map) {
        super.load(map);
        if (map.get("color") instanceof Number) setColor(Color.fromRGB(((Number) map.get("color")).intValue()));
    }
}
