// Stand-in for the Bukkit API: org.bukkit.inventory.ItemStack, written for this project's callers.
// A type, an amount, a damage value, meta (standin.SimpleItemMeta and kin) and enchantments.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.SimpleItemMeta;

public class ItemStack implements Cloneable {
    /** The marker key and value an item carries when written into a configuration. */
    public static final String SERIAL_KEY = "==", SERIAL_TYPE = "org.bukkit.inventory.ItemStack";

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta; // null until setItemMeta: then the material's fresh meta applies
    /**
     * Kept beside the meta rather than inside it as in Bukkit, so setItemMeta never changes the
     * enchantments.
     */
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }

    /** A copy of the meta (a LeatherArmorMeta or FireworkMeta for those materials); null for AIR. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : SimpleItemMeta.forType(type);
    }

    /** Stores a copy; null resets to the material's fresh meta. */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true here; Bukkit returns false when the meta does not suit the material.
        return true;
    }

    /** True when the item has a name, lore, colour, effects or enchantments. */
    public boolean hasItemMeta() {
        return !enchantments.isEmpty() || !Objects.equals(meta(), SimpleItemMeta.forType(type));
    }

    private ItemMeta meta() {
        return meta != null ? meta : SimpleItemMeta.forType(type);
    }

    /** Adds each enchantment at its level, without checking the level or the item. */
    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        this.enchantments.putAll(enchantments);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchantments));
    }

    /** Equal in everything but the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && enchantments.equals(other.enchantments) && Objects.equals(meta(), other.meta());
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, enchantments, meta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.meta = meta == null ? null : meta.clone();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /** E.g. "ItemStack{IRON_SWORD x 1, meta={display-name=Sword}, enchants={UNBREAKING=3}}". */
    @Override
    public String toString() {
        Map<String, Object> map = serialize();
        map.keySet().removeAll(java.util.Arrays.asList(SERIAL_KEY, "type", "amount"));
        String rest = map.toString();
        return "ItemStack{" + type + " x " + amount + (map.isEmpty() ? "" : ", " + rest.substring(1, rest.length() - 1)) + "}";
    }

    /** The item as a map for a configuration file: marker, type, amount, damage, enchants, meta. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(SERIAL_KEY, SERIAL_TYPE);
        map.put("type", type.name());
        map.put("amount", amount);
        if (durability != 0) map.put("damage", (int) durability);
        if (!enchantments.isEmpty()) {
            Map<String, Object> ench = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) ench.put(e.getKey().getName(), e.getValue());
            map.put("enchants", ench);
        }
        Map<String, Object> m = meta instanceof SimpleItemMeta ? ((SimpleItemMeta) meta).serialize() : null;
        if (m != null && !m.isEmpty()) map.put("meta", m);
        return map;
    }

    /** Reads back what serialize wrote. */
    public static ItemStack deserialize(Map<?, ?> map) {
        Object amount = map.get("amount"), damage = map.get("damage"), ench = map.get("enchants"), meta = map.get("meta");
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                amount instanceof Number ? ((Number) amount).intValue() : 1,
                damage instanceof Number ? ((Number) damage).shortValue() : 0);
        if (ench instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) ench).entrySet()) {
                Enchantment enchantment = Enchantment.getByName(String.valueOf(e.getKey()));
                // A level that is not a number throws ClassCastException here; Bukkit skips that
                // entry.
                if (enchantment != null) item.enchantments.put(enchantment, ((Number) e.getValue()).intValue());
            }
        }
        if (meta instanceof Map) {
            SimpleItemMeta m = SimpleItemMeta.forType(item.type);
            m.load((Map<?, ?>) meta);
            item.meta = m;
        }
        return item;
    }
}
