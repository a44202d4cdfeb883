// Stand-in for the Bukkit API: org.bukkit.scoreboard.Team, written for this project's callers.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {
    enum Option { NAME_TAG_VISIBILITY, DEATH_MESSAGE_VISIBILITY, COLLISION_RULE }

    enum OptionStatus { ALWAYS, NEVER, FOR_OTHER_TEAMS, FOR_OWN_TEAM }

    String getName();

    String getPrefix();

    void setPrefix(String prefix);

    String getSuffix();

    void setSuffix(String suffix);

    /** Adds an entry (a player name or any text); it leaves any other team on the same board. */
    void addEntry(String entry);

    boolean hasEntry(String entry);

    Set<String> getEntries();

    /** The option's status, ALWAYS when not set. */
    OptionStatus getOption(Option option);

    void setOption(Option option, OptionStatus status);

}
