// Stand-in for the Bukkit API: org.bukkit.plugin.PluginDescriptionFile (what plugin.yml says).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> depend;
    private final List<String> softDepend;
    private final List<String> loadBefore;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(in);
        // A missing name or main throws IllegalArgumentException here, where Bukkit throws
        // InvalidDescriptionException and also rejects a missing version.
        if (map == null || map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        name = String.valueOf(map.get("name"));
        // A missing version yields the text null here instead of an error.
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        depend = stringList(map.get("depend"));
        softDepend = stringList(map.get("softdepend"));
        loadBefore = stringList(map.get("loadbefore"));
        Map<String, Object> cmds = (Map<String, Object>) map.get("commands");
        if (cmds != null) {
            for (Map.Entry<String, Object> e : cmds.entrySet()) {
                Map<String, Object> props = e.getValue() instanceof Map
                        ? (Map<String, Object>) e.getValue() : new LinkedHashMap<String, Object>();
                commands.put(e.getKey(), props);
            }
        }
        Map<String, Object> perms = (Map<String, Object>) map.get("permissions");
        if (perms != null) {
            for (Map.Entry<String, Object> e : perms.entrySet()) {
                Object value = e.getValue() instanceof Map ? ((Map<String, Object>) e.getValue()).get("default") : null;
                permissionDefaults.put(e.getKey().toLowerCase(), value == null ? "op" : String.valueOf(value).toLowerCase());
            }
        }
    }

    /** A YAML value that is a single text or a list of them. */
    public static List<String> stringList(Object value) {
        List<String> out = new ArrayList<String>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                out.add(String.valueOf(o));
            }
        } else if (value != null) {
            out.add(String.valueOf(value));
        }
        return out;
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public String getFullName() { return name + " v" + version; }

    public List<String> getDepend() { return Collections.unmodifiableList(depend); }

    public List<String> getSoftDepend() { return Collections.unmodifiableList(softDepend); }

    public List<String> getLoadBefore() { return Collections.unmodifiableList(loadBefore); }

    /** Declared permission (lower case) to its default: "true", "false", "op" or "not op". */
    public Map<String, String> getPermissionDefaults() { return Collections.unmodifiableMap(permissionDefaults); }

    /** Command name to its properties (aliases, usage, description, ...), in file order. */
    public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
}
