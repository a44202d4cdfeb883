// Stand-in for the Bukkit API: org.bukkit.configuration.file.YamlConfiguration, written for this project's callers.
// YAML through snakeyaml, block style. Sections are written as maps, an ItemStack as a map with the
// marker "==: org.bukkit.inventory.ItemStack" (read back as an ItemStack), collections and arrays as lists.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        options.setSplitLines(false);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = plain(this);
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (loaded != null) fill(this, (Map<?, ?>) loaded);
    }

    /** A new configuration with the file's contents; empty when the file is missing or cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a missing file gives an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            // Bukkit logs this failure through the server's logger at SEVERE level; this stub
            // prints it to System.err instead.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            // As above, Bukkit logs this through its server logger rather than printing to
            // System.err.
            System.err.println("Cannot load configuration from stream: " + e);
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map && !isItem(e.getValue())) fill(section.createSection(key), (Map<?, ?>) e.getValue());
            else section.set(key, fromYaml(e.getValue()));
        }
    }

    private static boolean isItem(Object value) {
        // Only an ItemStack map is rebuilt into an object here, whereas Bukkit's loader rebuilds
        // any registered serializable class named under the '==' key.
        return value instanceof Map && ItemStack.SERIAL_TYPE.equals(((Map<?, ?>) value).get(ItemStack.SERIAL_KEY));
    }

    private static Object fromYaml(Object value) {
        if (isItem(value)) return ItemStack.deserialize((Map<?, ?>) value);
        if (!(value instanceof List)) return value;
        List<Object> list = new ArrayList<Object>();
        for (Object o : (List<?>) value) list.add(fromYaml(o));
        return list;
    }

    private static Map<String, Object> plain(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : section.getKeys(false)) out.put(key, toYaml(section.get(key)));
        return out;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) return plain((ConfigurationSection) value);
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof Object[]) value = Arrays.asList((Object[]) value);
        if (!(value instanceof Collection)) return value;
        List<Object> list = new ArrayList<Object>();
        for (Object o : (Collection<?>) value) list.add(toYaml(o));
        return list;
    }
}
