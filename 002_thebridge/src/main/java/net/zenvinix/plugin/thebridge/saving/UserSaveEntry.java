package net.zenvinix.plugin.thebridge.saving;

/**
 * Mutable running totals of one player's wins, scores and kills.
 */
public class UserSaveEntry {


    int wins;
    int scores;
    int kills;

    /**
     * @param wins Number of wins saved.
     * @param scores Number of scores saved.
     * @param kills Number of kills saved.
     */
    public UserSaveEntry(int wins, int scores, int kills)
    {
        this.wins = wins;
        this.scores = scores;
        this.kills = kills;

    }

    /**
     *
     * @param wins Number of wins to add.
     * @param scores Number of scores to add.
     * @param kills Number of kills to add.
     * @return <b>true</b> if changes were made, <b>false</b> if no change was made.
     */
    public boolean add(int wins, int scores, int kills) {
        // All-zero deltas are reported as no change so callers can skip saving.
        if (wins == 0 && scores == 0 && kills == 0)
            return false;
        this.wins += wins;
        this.scores += scores;
        this.kills += kills;
        return true;
    }

    public int getWins() {
        return wins;
    }

    public int getScores() {
        return scores;
    }

    public int getKills() {
        return kills;
    }
}
