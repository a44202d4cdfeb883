// Stand-in implementation of the Bukkit API's org.bukkit.scoreboard.ScoreboardManager.
package standin;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class SimpleScoreboardManager implements ScoreboardManager {
    private final SimpleScoreboard main = new SimpleScoreboard();

    public SimpleScoreboard getMainScoreboard() {
        return main;
    }

    public Scoreboard getNewScoreboard() {
        return new SimpleScoreboard();
    }
}
