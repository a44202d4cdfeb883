package net.zenvinix.plugin.thebridge.event;

import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a game ends; carries only the game that ended.
 */
public class GameEndEvent extends Event {

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * Bukkit needs this static method on every event class; it must return the same list as
	 * getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}

	private static final HandlerList handlers = new HandlerList();

	Game game;

	public GameEndEvent(Game game){
		this.game = game;
	}

	public Game getGame(){
		return this.game;
	}
}
