/*
 * Custom Bukkit event describing a game's move from one TheBridge.GameState to another. The game
 * and both states are fixed in the constructor and read back through getters.
 */
package net.zenvinix.plugin.thebridge.event;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStateChangeEvent extends Event {

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	/**
	 * Bukkit requires this shared static list per event class; getHandlers and getHandlerList both
	 * return it so registered listeners receive the event.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	Game game;
	TheBridge.GameState stageFrom;
	TheBridge.GameState stageTo;
	
	public GameStateChangeEvent(Game game, TheBridge.GameState from, TheBridge.GameState to){
		this.game = game;
		this.stageFrom = from;
		this.stageTo = to;
	}
	
	public Game getGame(){
		return this.game;
	}
	
	public TheBridge.GameState getFrom(){
		return this.stageFrom;
	}
	
	public TheBridge.GameState getTo(){
		return this.stageTo;
	}
}
