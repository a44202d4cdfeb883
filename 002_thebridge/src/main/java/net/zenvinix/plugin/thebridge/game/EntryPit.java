package net.zenvinix.plugin.thebridge.game;

import java.util.ArrayList;
import java.util.List;

import net.zenvinix.plugin.thebridge.Point;

import org.bukkit.Location;

/**
 * The blocks of a team's pit that score when a player enters one of them.
 */
public class EntryPit {
	public List<Point> points = new ArrayList<Point>();

	public boolean isInPoints(Location location) {
		for(Point p : points) {
			// Compares block coordinates only, not the world; with no points nothing scores.
			if(p.x == location.getBlockX() && p.y == location.getBlockY() && p.z == location.getBlockZ())
				return true;
		}
		return false;
	}
}
