/*
 * Describes a team by name, chat prefix string, Bukkit Color and block material name, set in the
 * constructor and read through getters.
 */
package net.zenvinix.plugin.thebridge.game;

import org.bukkit.Color;

public class TeamColor {
	String teamName;
	String prefixColor;
	Color color;
	String blockMaterial;

	/**
	 * The prefix comes before the name in the arguments.
	 */
	public TeamColor(String prfx, String name, Color c, String mat) {
		prefixColor = prfx;
		teamName = name;
		color = c;
		blockMaterial = mat;
	}

	public Color getColor() {
		return color;
	}

	public String getChatColor() {
		return prefixColor;
	}

	public String getMaterialColor() {
		return blockMaterial;
	}

	public String getTeamName() {
		return teamName;
	}

}
