/*
 * Custom Bukkit event that carries the Game being started. Bukkit finds listeners through the
 * static handler list, which both handler getters return.
 */
package net.zenvinix.plugin.thebridge.event;

import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStartEvent extends Event {

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	private static final HandlerList handlers = new HandlerList();

	Game game;
	
	public GameStartEvent(Game game){
		this.game = game;
	}

	public Game getGame(){
		return this.game;
	}
}
