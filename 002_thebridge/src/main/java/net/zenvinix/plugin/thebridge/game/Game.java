/*
 * Mutable per-arena record holding layout locations, size limits, teams, per-player data, the
 * current state and the winning team. ResetGameData returns it to Waiting between rounds and
 * clears player and team round data, while the arena layout fields stay untouched.
 */
package net.zenvinix.plugin.thebridge.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenvinix.plugin.thebridge.TheBridge;

import org.bukkit.Location;

public class Game {
	public String gameName = null;
	public int bridgeYSize = 1;
	public Location gameCenterLocation;
	public GameManager.GameDirection gameDirection;
	public Location pit;
	public int edge;
	public Location spawn;
	public Location respawn;
	public int borderMargin;
	public int maxPlayersPerTeam = 1;
	public Location gameBorderMax;
	public Location gameBorderMin;
	public List<TeamBridge> teams = new ArrayList<TeamBridge>();
	/**
	 * Keyed by player name string rather than by player object.
	 */
	public Map<String, TeamPlayer> teamPlayers = new HashMap<String, TeamPlayer>();
	public TheBridge.GameState state = TheBridge.GameState.Waiting;
	/**
	 * -1 means no team has won yet; ResetGameData restores this value.
	 */
	public int teamWonNumber = -1;
	
	/* GET TEAMS COUNT */
	public int GetTeamsCount() {
		return teams.size();
	}
	
	/* RESET NEEDED INFORMATION FROM GAME IN RUN-TIME */
	public void ResetGameData() {
		// Clear Teams User Data
		for (TeamBridge teamB : teams) {
			// Each team clears its own per-round user data; the list of teams itself is kept.
			teamB.ClearUserDataFromGame();
		}
		
		// Clear Player Data
		teamPlayers.clear();
		
		// Reset State
		state = TheBridge.GameState.Waiting;
		
		// Reset Won Number
		teamWonNumber = -1;
	}

	int sID1, sID2, sID3, sID4;
}
