/*
 * Plain holder pairing a name with a points count.
 */
package net.zenvinix.plugin.thebridge.game;

public class GameInfo {
	public String name;
	public int points;
}
