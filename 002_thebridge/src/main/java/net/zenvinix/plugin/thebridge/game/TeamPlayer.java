/*
 * Per-player game record created from a name, holding team index, score and kill counts, saved
 * inventory and armor, last-damage tracking, scoreboard handles and a spectator flag.
 */
package net.zenvinix.plugin.thebridge.game;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

public class TeamPlayer {
	/**
	 * -1 means the player has no team assigned.
	 */
	public int teamNumber = -1;
	public int scores;
	String playerName, uuid;
	public ItemStack[] inventory;
	public ItemStack helmet, chestplate, leggings, boots;
	public String lastDamager;
	public Long lastDamaged;
	public int kills = 0;
	public Team Kills, Scores;
	public Objective obj;
	public boolean isSpectator;

	public TeamPlayer(String playerName) {
		this.playerName = playerName;
	}

	int getTeam() {
		return teamNumber;
	}

	void setTeam(int team) {
		teamNumber = team;
	}

	String getName() {
		return playerName;
	}

}
