// Stand-in for the Bukkit API: org.bukkit.scoreboard.Objective, written for this project's callers.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();

    String getDisplayName();

    void setDisplayName(String displayName);

    DisplaySlot getDisplaySlot();

    /** Shows this objective in the slot (taking it from any other objective); null hides it. */
    void setDisplaySlot(DisplaySlot slot);

    /** The score of an entry (a player name or any text) in this objective. */
    Score getScore(String entry);
}
