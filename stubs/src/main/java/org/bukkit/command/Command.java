// Stand-in for the Bukkit API: org.bukkit.command.Command (a command a plug-in declares).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class Command {
    private final String name;
    private final List<String> aliases;
    private final String usage;

    public Command(String name) {
        // The usage stays null here; Bukkit's Command(name) gives "/" + name.
        this(name, new ArrayList<String>(), null);
    }

    public Command(String name, List<String> aliases, String usage) {
        this.name = name;
        this.aliases = aliases;
        this.usage = usage;
    }

    public String getName() { return name; }

    public List<String> getAliases() { return aliases; }

    /** Usage text from plugin.yml, or null. */
    public String getUsage() { return usage; }
}
