/*
 * Bare holder of three package-private integer coordinates, with no behavior.
 */
package net.zenvinix.plugin.thebridge.game;

public class Point {
	int x, y, z;

	public Point() {

	}

}
