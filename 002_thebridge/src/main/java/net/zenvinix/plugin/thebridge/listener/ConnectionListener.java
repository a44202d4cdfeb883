/*
 * Bukkit listener that ends a player's editor session and removes them from their game when they
 * quit, are kicked, or teleport away. Game membership is read from the plugin's playersInGames
 * map, whose value for a player name is the key used to look the game up in gamesList. Quit and
 * kick are handled the same way, and the editor check runs before the game check.
 */
package net.zenvinix.plugin.thebridge.listener;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.editor.GameEditor;
import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class ConnectionListener implements Listener {

	private final TheBridge main;

	public ConnectionListener(TheBridge main) {
		this.main = main;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		if (GameEditor.isEditing(player)) {
			GameEditor.stopEditing(player);
		}
		if (main.playersInGames.containsKey(player.getName())) {
			main.gameManager.QuitGame(player);
		}
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent e) {
		Player player = e.getPlayer();
		if (GameEditor.isEditing(player)) {
			GameEditor.stopEditing(player);
		}
		if (main.playersInGames.containsKey(player.getName())) {
			main.gameManager.QuitGame(player);
		}
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		Player player = e.getPlayer();
		if (main.playersInGames.containsKey(player.getName())) {
			Game game = main.gamesList.get(main.playersInGames.get(player.getName()));
			// Any missing piece (game, arena center, target or target world) means no world
			// comparison can be made, so the player stays.
			if (game != null && game.gameCenterLocation != null && e.getTo() != null && e.getTo().getWorld() != null) {
				// The player quits only when the destination world differs from both the arena
				// world and the origin world. A move within one world, or a move into the arena's
				// world, keeps them in the game.
				if (!e.getTo().getWorld().equals(game.gameCenterLocation.getWorld()) && !e.getFrom().getWorld().equals(e.getTo().getWorld())) {
					main.gameManager.QuitGame(player);
				}
			}
		}
	}
}
