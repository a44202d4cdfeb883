// Stand-in for the Bukkit API: org.bukkit.scoreboard.ScoreboardManager; implemented by standin.SimpleScoreboardManager.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    /** The server's one main board, the one players start with. */
    Scoreboard getMainScoreboard();

    /** A new empty board each call. */
    Scoreboard getNewScoreboard();
}
