// Stand-in implementation of the Bukkit API's org.bukkit.inventory.meta.FireworkMeta: meta plus effects and power.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

public class SimpleFireworkMeta extends SimpleItemMeta implements FireworkMeta {
    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    /**
     * A null effect is stored here, unlike Bukkit, whose addEffect throws
     * IllegalArgumentException.
     */
    public void addEffect(FireworkEffect effect) { effects.add(effect); }
    /**
     * Callers get a mutable copy here; Bukkit's getEffects gives an immutable list.
     */
    public List<FireworkEffect> getEffects() { return new ArrayList<FireworkEffect>(effects); }
    public void clearEffects() { effects.clear(); }
    public int getPower() { return power; }

    public void setPower(int power) {
        if (power < 0 || power > 255) throw new IllegalArgumentException("Power must be 0-255: " + power);
        this.power = power;
    }

    @Override
    public SimpleFireworkMeta clone() {
        SimpleFireworkMeta copy = (SimpleFireworkMeta) super.clone();
        copy.effects = getEffects();
        return copy;
    }

    /** Adds power and effects (each as type, trail and colours in RGB). */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (power != 0) map.put("power", power);
        List<Object> list = new ArrayList<Object>();
        for (FireworkEffect e : effects) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("type", e.getType().name());
            m.put("trail", e.hasTrail());
            List<Integer> rgb = new ArrayList<Integer>();
            for (Color c : e.getColors()) rgb.add(c.asRGB());
            m.put("colors", rgb);
            list.add(m);
        }
        if (!list.isEmpty()) map.put("effects", list);
        return map;
    }

    @Override
    public void load(Map<?, ?> map) {
        super.load(map);
        if (map.get("power") instanceof Number) setPower(((Number) map.get("power")).intValue());
        if (!(map.get("effects") instanceof List)) return;
        for (Object o : (List<?>) map.get("effects")) {
            Map<?, ?> m = (Map<?, ?>) o;
            FireworkEffect.Builder b = FireworkEffect.builder().with(FireworkEffect.Type.valueOf(String.valueOf(m.get("type"))))
                    .trail(Boolean.TRUE.equals(m.get("trail")));
            for (Object rgb : (List<?>) m.get("colors")) b.withColor(Color.fromRGB(((Number) rgb).intValue()));
            addEffect(b.build());
        }
    }
}
