/*
 * Custom Bukkit event carrying a killed player, the game, a separate name string and a message.
 * All four are set once in the constructor and read back through getters.
 */
package net.zenvinix.plugin.thebridge.event;

import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerKilledInGameEvent extends Event {

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private static final HandlerList handlers = new HandlerList();
	
	Player player;
	Game game;
	/**
	 * Kept apart from game; getName returns this value, not the player's name.
	 */
	String gameName;
	String message;
	
	public PlayerKilledInGameEvent(Player player, Game game, String name, String message){
		this.player = player;
		this.game = game;
		this.gameName = name;
		this.message = message;
	}
	
	public Player getPlayer(){
		return this.player;
	}
	
	public Game getGame(){
		return this.game;
	}
	
	public String getName(){
		return this.gameName;
	}
	
	public String getMessage(){
		return this.message;
	}

}
