// Stand-in for the Bukkit API: org.bukkit.scoreboard.Score, written for this project's callers.
package org.bukkit.scoreboard;

public interface Score {
    /** The score, 0 when not set. */
    int getScore();

    void setScore(int score);

    boolean isScoreSet();
}
