package net.zenvinix.plugin.thebridge.game;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.scoreboard.Team;

/**
 * One team of a game: its colour (an index into Saves.teamColors, -1 while not set), the spawn,
 * respawn and pit that BuildGame derives for it, and its run-time score and players.
 */
public class TeamBridge {
	/**
	 * -1 while unset; MenuListener steps it through Saves.teamColors.
	 */
	public int color;
	public Location spawn;
	public Location respawn;
	public Location pit;
	public EntryPit entryPit = new EntryPit();
	public Team teamDisplay;
	public int scorePoints;
	public List<String> gamePlayers = new ArrayList<String>();

	public TeamBridge(int color, Location spawn, Location respawn, Location pit) {
		this.color = color;
		this.spawn = spawn;
		this.respawn = respawn;
		this.pit = pit;
	}

	public int getTeamColor() {
		return color;
	}

	public int getScorePoints() {
		return scorePoints;
	}

	/* RESET THE TEAM'S RUN-TIME DATA; BuildGame fills the pit points again */
	public void ClearUserDataFromGame() {
		// Called between games so the next one starts at zero goals with no players.
		scorePoints = 0;
		gamePlayers.clear();
		entryPit.points.clear();
		teamDisplay = null;
	}
}
