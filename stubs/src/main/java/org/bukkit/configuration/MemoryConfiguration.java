// Stand-in for the Bukkit API: org.bukkit.configuration.MemoryConfiguration (a root section held in memory).
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected ConfigurationOptions options;

    public MemoryConfiguration() {
    }

    public MemoryConfiguration(Configuration defaults) {
        this.defaults = defaults;
    }

    public void addDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) addDefault(e.getKey(), e.getValue());
    }

    public void addDefaults(Configuration defaults) {
        for (Map.Entry<String, Object> e : defaults.getValues(true).entrySet())
            if (!(e.getValue() instanceof ConfigurationSection)) addDefault(e.getKey(), e.getValue());
    }

    /**
     * Null is taken here and clears the defaults, unlike Bukkit, which rejects null defaults with
     * an exception.
     */
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public Configuration getDefaults() {
        return defaults;
    }

    public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions(this);
        return options;
    }
}
