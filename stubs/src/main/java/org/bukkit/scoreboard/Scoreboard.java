// Stand-in for the Bukkit API: org.bukkit.scoreboard.Scoreboard, written for this project's callers.
// Implemented by standin.SimpleScoreboard.
package org.bukkit.scoreboard;

public interface Scoreboard {
    /** Throws IllegalArgumentException when an objective of that name exists on this board. */
    Objective registerNewObjective(String name, String criteria);

    /** As above, with the display name set. */
    Objective registerNewObjective(String name, String criteria, String displayName);

    Objective getObjective(String name);

    /** The objective shown in the slot, or null. */
    Objective getObjective(DisplaySlot slot);

    /** Throws IllegalArgumentException when a team of that name exists on this board. */
    Team registerNewTeam(String name);

    Team getTeam(String name);

    /** The team holding the entry, or null. */
    Team getEntryTeam(String entry);
}
