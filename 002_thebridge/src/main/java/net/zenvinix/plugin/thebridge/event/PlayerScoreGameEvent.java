package net.zenvinix.plugin.thebridge.event;

import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player scores in a game; carries the player and the game.
 */
public class PlayerScoreGameEvent extends Event {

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

	Player player;
	Game game;

	/**
	 * Fired once per goal; GameTest sees five of them for a five-goal win.
	 */
	public PlayerScoreGameEvent(Player player, Game game){
		this.player = player;
		this.game = game;
	}

	public Player getPlayer(){
		return this.player;
	}

	public Game getGame(){
		return this.game;
	}
}
