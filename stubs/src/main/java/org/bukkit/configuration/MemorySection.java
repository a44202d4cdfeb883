// Stand-in for the Bukkit API: org.bukkit.configuration.MemorySection, written for this project's callers.
// A section keeps its values in a LinkedHashMap (so keys stay in insertion / file order); a nested
// section is a MemorySection value.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final Configuration root;
    private final String path, name;

    /** The root section; only a Configuration may be one. */
    protected MemorySection() {
        if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        root = (Configuration) this;
        path = "";
        name = "";
    }

    protected MemorySection(ConfigurationSection parent, String name) {
        this.root = parent.getRoot();
        this.name = name;
        this.path = parent.getCurrentPath().isEmpty() ? name : parent.getCurrentPath() + "." + name;
    }

    public String getCurrentPath() { return path; }
    public String getName() { return name; }
    public Configuration getRoot() { return root; }

    private String fullPath(String relative) {
        return path.isEmpty() ? relative : path + "." + relative;
    }

    /** The section that holds the last key of path; missing sections are made when create, else null. */
    private MemorySection holder(String path, boolean create) {
        MemorySection section = this;
        // The separator is always '.' here, while Bukkit reads it from the root's
        // options().pathSeparator().
        for (int dot; (dot = path.indexOf('.')) >= 0; path = path.substring(dot + 1)) {
            String key = path.substring(0, dot);
            Object child = section.map.get(key);
            if (!(child instanceof MemorySection)) {
                if (!create) return null;
                child = new MemorySection(section, key);
                section.map.put(key, child);
            }
            section = (MemorySection) child;
        }
        return section;
    }

    private static String lastKey(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    private boolean copyDefaults() {
        return root.options().copyDefaults();
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<String>();
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && copyDefaults()) keys.addAll(defaults.getKeys(deep));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection)
                for (String sub : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + sub);
        }
        return keys;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (String key : getKeys(deep)) values.put(key, get(key));
        return values;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return copyDefaults() ? contains(path) : get(path, null) != null;
    }

    public Object get(String path) {
        Configuration defaults = root.getDefaults();
        return get(path, defaults == null ? null : defaults.get(fullPath(path)));
    }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        MemorySection holder = holder(path, false);
        Object value = holder == null ? null : holder.map.get(lastKey(path));
        return value != null ? value : def;
    }

    public void set(String path, Object value) {
        if (value != null) {
            holder(path, true).map.put(lastKey(path), value);
        } else {
            MemorySection holder = holder(path, false);
            if (holder != null) holder.map.remove(lastKey(path));
        }
    }

    public ConfigurationSection createSection(String path) {
        MemorySection holder = holder(path, true);
        MemorySection section = new MemorySection(holder, lastKey(path));
        holder.map.put(lastKey(path), section);
        return section;
    }

    public String getString(String path) {
        Object v = get(path);
        return v != null ? v.toString() : null;
    }

    public int getInt(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        Object v = get(path);
        if (v instanceof List) return (List<?>) v;
        // Bukkit's getList returns only a List value and gives null for other collections or
        // arrays; this stub copies a collection and wraps an array as a list.
        if (v instanceof Collection) return new ArrayList<Object>((Collection<?>) v);
        if (v instanceof Object[]) return Arrays.asList((Object[]) v);
        return null;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<String>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object o : list)
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        }
        return out;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<Integer>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Number) {
                    out.add(((Number) o).intValue());
                } else if (o instanceof String) {
                    try {
                        // Here the string is trimmed before parsing and a Character is skipped,
                        // whereas Bukkit parses the string as it stands and adds a character's
                        // code as its int.
                        out.add(Integer.valueOf(((String) o).trim()));
                    } catch (NumberFormatException ignored) {
                        // not a number: skipped
                    }
                }
            }
        }
        return out;
    }

    public ItemStack getItemStack(String path) {
        Object v = get(path);
        return v instanceof ItemStack ? (ItemStack) v : null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
        return get(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public void addDefault(String path, Object value) {
        if (root.getDefaults() == null) root.setDefaults(new MemoryConfiguration());
        root.getDefaults().set(fullPath(path), value);
    }

    public ConfigurationSection getDefaultSection() {
        Configuration defaults = root.getDefaults();
        if (defaults == null || path.isEmpty()) return defaults;
        Object section = defaults.get(path);
        return section instanceof ConfigurationSection ? (ConfigurationSection) section : null;
    }

    @Override
    public String toString() {
        // Bukkit's text shows the path and the root's class name; this stub shows the path and
        // this section's own keys.
        return getClass().getSimpleName() + "[path='" + path + "', keys=" + map.keySet() + "]";
    }
}
