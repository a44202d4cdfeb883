/*
 * Runs the whole life of a bridge game on top of the Bukkit API: it lays each team's coloured
 * bridge out from a centre block, works out the arena border and places each team's pit, spawn and
 * respawn points. It also handles players joining and leaving, the lobby countdown, rounds,
 * scoring, the end of the game and the reset back to Waiting. Each scheduled task's id goes into
 * one of the game's sID1–sID4 fields, and TerminateGame cancels all four. Because those slots are
 * reused from phase to phase, cancelling one stops whichever task holds it at that moment. EndGame
 * saves stats before the delayed ResetGame wipes the game data.
 */
package net.zenvinix.plugin.thebridge.game;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.logging.Level;

import net.zenvinix.plugin.thebridge.GeneralMethods;
import net.zenvinix.plugin.thebridge.Point;
import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.TheBridge.GameState;
import net.zenvinix.plugin.thebridge.event.GameEndEvent;
import net.zenvinix.plugin.thebridge.event.GameStartEvent;
import net.zenvinix.plugin.thebridge.event.GameStateChangeEvent;
import net.zenvinix.plugin.thebridge.event.PlayerScoreGameEvent;
import net.zenvinix.plugin.thebridge.saving.MySql;
import net.zenvinix.plugin.thebridge.saving.Saves;
import net.zenvinix.plugin.thebridge.saving.UserSaveEntry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class GameManager {
	/**
	 * Plugin instance. Through it the class reaches the config values in saves, the game registry
	 * gamesList, the player-to-game map playersInGames, the logger and the stats storage in
	 * gamesLoader.
	 */
	TheBridge main;

	/**
	 * The axis direction a team's bridge runs along from the centre. With two teams the second
	 * bridge takes the opposite direction; with four, each team turns to the next one.
	 */
	public enum GameDirection {
		POS_X,
		NEG_X,
		POS_Z,
		NEG_Z
	}

	public GameManager(TheBridge plugin) {
		this.main = plugin;
	}

	/**
	 * Builds the arena. The border corners are computed only while they are null, so later
	 * rebuilds keep the first box. For each team it then lays the bridge, places the team's points
	 * and collects the pit's entry area, and finally fills a white column at the centre.
	 */
	public void BuildGame(Game game) {
		if(game.gameBorderMax == null) {
			Vector v = GetBorderMax(game);
			game.gameBorderMax = new Location(game.gameCenterLocation.getWorld(), v.getX(), v.getY(), v.getZ());
		}
		if(game.gameBorderMin == null) {
			Vector v = GetBorderMin(game);
			game.gameBorderMin = new Location(game.gameCenterLocation.getWorld(), v.getX(), v.getY(), v.getZ());
		}

		// Starts from the game's configured direction. It advances after each team: with two teams
		// POS_X becomes NEG_X, and with four teams it goes POS_X, POS_Z, NEG_X, NEG_Z.
		GameDirection direction = game.gameDirection;

		for(int i = 0; i < game.GetTeamsCount(); i++) {

			TeamBridge teamBridge = game.teams.get(i);
			String material = Saves.teamColors.get(teamBridge.getTeamColor()).getMaterialColor();

			for(int q = 0; q < game.edge; q++) {
				// Passing edge - q means q = 0 gives distance edge and q = edge - 1 gives distance
				// 1. The bridge therefore covers distances 1 to edge; distance 0 is the centre
				// column filled after the loop.
				Vector v = GetVectorFromGameDirection((game.edge - q), direction);

				for(int y = 0; y < game.bridgeYSize; y++) {
					// set the block
					Location location = game.gameCenterLocation.clone().add(new Vector(v.getX(), -y, v.getZ()));
					// Each column reaches bridgeYSize blocks downward from centre height, and
					// every block takes the team's material colour.
					Block block = location.getBlock();
					TheBridge.nms.setBlock(block, material);
				}
			}

			// The configured pit, spawn and respawn are positions for team 0. They are mirrored
			// through the centre for two teams, or turned in 90-degree steps for more teams.
			if(game.GetTeamsCount() == 2) {
				teamBridge.pit = GetLocationFromGameDirection2(game.pit, game.gameCenterLocation, game.gameDirection, i);
				teamBridge.spawn = GetLocationFromGameDirection2(game.spawn, game.gameCenterLocation, game.gameDirection, i);
				teamBridge.respawn = GetLocationFromGameDirection2(game.respawn, game.gameCenterLocation, game.gameDirection, i);
			}
			else {
				teamBridge.pit = GetLocationFromGameDirection4(game.pit, game.gameCenterLocation, game.gameDirection, i);
				teamBridge.spawn = GetLocationFromGameDirection4(game.spawn, game.gameCenterLocation, game.gameDirection, i);
				teamBridge.respawn = GetLocationFromGameDirection4(game.respawn, game.gameCenterLocation, game.gameDirection, i);
			}

			// The pit's entry area is a flat layer three blocks below the pit block.
			int y = teamBridge.pit.getBlockY() - 3;
			// The squared radius is padded by half a block to round the disc. With pitRadius 2, rP
			// is 6.25: offset (2, 1) gives 5 and is kept, while (2, 2) gives 8 and is skipped.
			double rP = Math.pow(main.saves.pitRadius + 0.5, 2);
			for(int x = -main.saves.pitRadius; x <= main.saves.pitRadius; x++) {
				double xP = Math.pow(x, 2);
				for(int z = -main.saves.pitRadius; z <= main.saves.pitRadius; z++) {
					double zP = Math.pow(z, 2);
					if(xP + zP > rP) continue;
					Point p = new Point();

					p.x = x + teamBridge.pit.getBlockX();
					p.y = y;
					p.z = z + teamBridge.pit.getBlockZ();

					teamBridge.entryPit.points.add(p);
				}
			}

			// Must happen after this team's blocks and points are placed, so that the next team
			// uses the next direction.
			if(game.GetTeamsCount() == 2)
				direction = GetOpposite(direction);
			else
				direction = GetNext(direction);
		}

		for(int y = 0; y < game.bridgeYSize; y++) {
			// set the block
			Location location = game.gameCenterLocation.clone().add(0, -y, 0);

			Block block = location.getBlock();

			TheBridge.nms.setBlock(block, TheBridge.nms.getClayMaterialWhite());
		}
	}

	/**
	 * Clears the border box, with minimum inclusive and maximum exclusive. It does nothing until
	 * BuildGame has set both corners. Only blocks whose material name contains one of the three
	 * clay or terracotta names become air, so every other block stays.
	 */
	public void RemoveAllBlocksInMap(Game game) {
		if(game.gameBorderMax == null || game.gameBorderMin == null)
			return;
		for(int x = game.gameBorderMin.getBlockX(); x < game.gameBorderMax.getX(); x++) {
			for(int y = game.gameBorderMin.getBlockY(); y < game.gameBorderMax.getY(); y++) {
				for(int z = game.gameBorderMin.getBlockZ(); z < game.gameBorderMax.getZ(); z++) {
					Location location = new Location(game.gameCenterLocation.getWorld(), x, y, z);
					Block block = location.getBlock();

					if(block.getType().name().contains("TERRACOTTA"))
						block.setType(Material.AIR);
					else if(block.getType().name().contains("STAINED_CLAY"))
						block.setType(Material.AIR);
					else if(block.getType().name().contains("HARD_CLAY"))
						block.setType(Material.AIR);
				}
			}
		}
	}

	/**
	 * Expects gameName to be a registered game, since a missing one fails at the state check.
	 * Games in the Ending state turn the join away with a message.
	 */
	public void JoinGame(Player player, String gameName) {
		Game game = main.gamesList.get(gameName);
		if(game.state.equals(GameState.Ending)) {
			player.sendMessage(main.saves.gameEndingText);
			return;
		}
		TeamPlayer tp = new TeamPlayer(gameName);

		// A joiner becomes a spectator during play or when the lobby is full. With 2 teams of 4
		// the capacity is 8, so the ninth entry is a spectator.
		if(game.state.equals(GameState.Playing) || game.teamPlayers.size() >= game.maxPlayersPerTeam * game.teams.size())
			tp.isSpectator = true;

		// Saving must come before clearing; otherwise the saved inventory would already be empty.
		SavePlayersInventory(player, tp);
		ClearInventory(player);
		// Java binds && before ||. So everyone joining in Waiting, and non-spectators joining in
		// Starting, get the exit item in slot 8.
		if(game.state.equals(GameState.Waiting) || game.state.equals(GameState.Starting) && !tp.isSpectator) {
			player.getInventory().setItem(8, TheBridge.nms.createItem(main.saves.exitTitleText, main.saves.exitList, main.saves.exitMaterial));
		}

		player.setHealth(20);
		player.setFoodLevel(20);

		// The UUID string is the key SavePlayersData later uses to store this player's stats.
		tp.uuid = player.getUniqueId().toString();

		// Both maps must be filled before the calls below, because the scoreboard, spawn and start
		// code read the player back from them.
		game.teamPlayers.put(player.getName(), tp);
		main.playersInGames.put(player.getName(), gameName);

		if(!tp.isSpectator) {
			// "&" is turned into the section sign so configured colour codes show in chat.
			String message = main.saves.joinText.replaceAll("<player>", player.getName()).replaceAll("&", "§");
			for(String pName: game.teamPlayers.keySet()) {
				Player p = Bukkit.getPlayer(pName);
				if(p != null)
					p.sendMessage(message);
			}
		}

		// The size already includes this player, so the arena is cleared and rebuilt when the
		// first player arrives. The team spawns exist before the teleport below.
		if(game.teamPlayers.size() <= 1) {
			RemoveAllBlocksInMap(game);
			BuildGame(game);
		}
		// Everyone waits at team 0's spawn until teams are sorted.
		ResetPlayerToSpawn(player, game, 0);

		// Same test as the exit item: Waiting for everyone, Starting only for non-spectators.
		if(game.state.equals(GameState.Waiting) || game.state.equals(GameState.Starting) && !tp.isSpectator) {
			CreateLobbyBoard(player, game);
			// The countdown starts once the player count reaches the start share of capacity. For
			// example, 2 teams × 4 × 0.5 gives 4, so the fourth joiner starts it. Checking Waiting
			// keeps a second joiner from starting another countdown.
			if(game.state.equals(GameState.Waiting) && game.teamPlayers.size() >= game.teams.size()*game.maxPlayersPerTeam*main.saves.startPercentage)
				ActivateTheGame(game);

			for(Map.Entry<String, TeamPlayer> pName: game.teamPlayers.entrySet()) {
				Player p = Bukkit.getPlayer(pName.getKey());
				if(p != null)
					UpdateLobbyScoreboard(p, game);
			}
		}
		else if(tp.isSpectator) {
			// Reached by spectators joining while the game is Playing or Starting. They get the
			// game board rather than the lobby board.
			SetSpectatorInventory(player, game);
			CreateGameBoard(player, game);
			UpdateScoreboard(player, game);
		}
	}

	/**
	 * Expects the player to be in playersInGames. The game and its TeamPlayer entry are looked up
	 * from there.
	 */
	public void QuitGame(Player player) {
		String gameName = main.playersInGames.get(player.getName());
		Game game = main.gamesList.get(gameName);

		ClearInventory(player);
		ClearEffects(player);

		// The saved inventory comes back before teamPlayers drops the entry that holds it.
		TeamPlayer tp = game.teamPlayers.get(player.getName());
		if(main.saves.savePlayersInventory)
			LoadPlayersInventory(player, tp);
		if(tp.isSpectator)
			player.setGameMode(GameMode.SURVIVAL);

		// The player is removed before the leave message goes out, so the leaver is not messaged.
		game.teamPlayers.remove(player.getName());

		String msg = main.saves.leaveText.replaceAll("<player>", player.getName()).replaceAll("&", "§");
		for(Map.Entry<String, TeamPlayer> pName: game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p != null)
				p.sendMessage(msg);
			// Only players showing the lobby board have the "W" team, so the lobby counter is
			// refreshed for them and game boards are left alone.
			if(p != null && p.getScoreboard().getTeam("W") != null)
				UpdateLobbyScoreboard(p, game);
		}

		// A fresh scoreboard drops the game's sidebar for the leaver.
		player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

		main.playersInGames.remove(player.getName());

		if(main.saves.lobbyLocation != null) {
			Location loc = main.saves.lobbyLocation.GetLocation();
			if(loc != null)
				player.teleport(loc);
		}

		// The end command runs as the player, by chatting it with a leading slash.
		if(main.saves.endCommand != null && main.saves.endCommand.length() != 0)
			player.chat("/" + main.saves.endCommand);

		// When fewer than two teams still have a non-spectator during play, the game cannot go on.
		// All tasks are stopped, the rest are told, and the game goes back to Waiting and is
		// reset, which also sends the remaining players out.
		if(!AreInTheGameEnoughPlayers(game) && game.state.equals(GameState.Playing)) {
			TerminateGame(game);
			SendTitleToAllInGame(game, main.saves.everoneLeavesText, "", 2, 20, 2);
			ChangeState(game, GameState.Waiting);
			ResetGame(game);
		}
	}

	/**
	 * Runs once the lobby countdown ends. Listeners get GameStartEvent before teams are assigned.
	 * Every playing member then gets the kit and the game board and waits at their respawn point
	 * while NewRound counts down.
	 */
	public void StartGame(Game game) {
		Bukkit.getPluginManager().callEvent(new GameStartEvent(game));
		// Must run before the loop below, because kits, boards and respawns all read each player's
		// teamNumber.
		SortThePlayersToTeams(game);

		ChangeState(game, GameState.Playing);

		for(Entry<String, TeamPlayer> pEntry: game.teamPlayers.entrySet()) {
			if(!pEntry.getValue().isSpectator) {
				Player p = Bukkit.getPlayer(pEntry.getKey());

				if(p != null) {
					SetGameInventory(p, game);
					CreateGameBoard(p, game);

					ResetPlayerToReSpawn(p, game);
				}
			}
		}

		NewRound(game);

		// Reuses sID1, which the lobby countdown freed by cancelling itself just before calling
		// StartGame. The task ticks once a second.
		game.sID1 = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			// Seconds left in the game. At 0 the game ends with teamWonNumber still -1.
			int n = main.saves.maxGameTime;

			@Override
			public void run() {
				if(n <= 0) {
					TerminateGame(game);
					EndGame(game);
				}

				// With arrowRefresh 10 and maxGameTime 300, refills happen at n = 300, 290 and so
				// on. The slots listed in inventoryRItems get their template arrows back. An
				// arrowRefresh of 0 turns refilling off.
				if(main.saves.arrowRefresh != 0)
					if(n % main.saves.arrowRefresh == 0)
						for(int q: Saves.inventoryRItems) {
							for(Entry<String, TeamPlayer> pEntry: game.teamPlayers.entrySet()) {
								if(!pEntry.getValue().isSpectator) {
									Player p = Bukkit.getPlayer(pEntry.getKey());
									if(p != null) {
										ItemStack item = Saves.inventoryBar.get(q);

										// The shared slot q stands in the player's slot whose stored source is q.
										Integer[] offset = TheBridge.playerDataManager.getPlayersConfiguration().get(p.getUniqueId());
										int slot = offset != null ? Arrays.asList(offset).indexOf(q) : q;

										// Only arrow templates are refilled. A player whose layout
										// has no slot for q (indexOf gives -1) gets nothing.
										if(item != null && slot != -1 && item.getType().equals(Material.ARROW))
											p.getInventory().setItem(slot, item.clone());
									}
								}
							}
						}
				// Still runs on the tick that ended the game. TerminateGame has already cancelled
				// the task by then, so that tick is the last.
				n--;
			}
		}, 0L, 20L);
	}

	public void EndGame(Game game) {
		// Ending is set first, so joins are refused from here until the delayed reset returns the
		// game to Waiting.
		ChangeState(game, GameState.Ending);

		TerminateGame(game);

		for(Entry<String, TeamPlayer> pEntry: game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pEntry.getKey());

			if(p != null) {
				// Players with a team number get their kit back and go to their team spawn, and
				// then the inventory is emptied.
				ResetPlayerToSpawn(p, game);
				ClearInventory(p);
			}
		}

		if(main.saves.fireworksEnabled && game.teamWonNumber != -1) {
			// Fireworks only for a winning team (CheckIfEnd sets teamWonNumber, which picks the
			// colour); a game ended by the time limit has none.
			TeamColor teamColor = Saves.teamColors.get(game.teams.get(game.teamWonNumber).color);
			final Color color = teamColor.getColor();

			// Fireworks reuse sID2. The effect fires on every tick, including the one that
			// cancels, so waitingBeforeEnd 5 gives 6 bursts.
			game.sID2 = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
				int n = main.saves.waitingBeforeEnd;

				@Override
				public void run() {
					if(n <= 0)
						Bukkit.getServer().getScheduler().cancelTask(game.sID2);
					else
						n--;

					AddEffects(game, color);
				}
			}, 0, 20);
		}

		// Stats must be written now, while teamPlayers and the scores still hold this game's data
		// that ResetGame will wipe.
		SavePlayersData(game);

		// After waitingBeforeEnd seconds, converted to ticks by × 20, the game goes back to
		// Waiting and the arena is rebuilt. The task sits in sID3, so TerminateGame in that window
		// also cancels the reset.
		game.sID3 = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				ChangeState(game, GameState.Waiting);
				ResetGame(game);
			}
		}, (main.saves.waitingBeforeEnd*20));

		// GameEndEvent is fired after the reset is scheduled, so listeners still see the ended
		// game's data.
		Bukkit.getPluginManager().callEvent(new GameEndEvent(game));
	}

	private void ActivateTheGame(Game game) {
		// Starting blocks a second countdown from JoinGame. It does not stop joins.
		ChangeState(game, GameState.Starting);

		SendTitleToAllInGame(game, main.saves.gameStartingText, "", 5, 10, 5);

		// Ticks each second from waitingInLobby down.
		game.sID1 = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			int n = main.saves.waitingInLobby;

			@Override
			public void run() {
				// Drops back to waiting if players leave during the countdown, even in its last second.
				if(game.teamPlayers.size() < game.teams.size()*game.maxPlayersPerTeam*main.saves.startPercentage) {
					Bukkit.getServer().getScheduler().cancelTask(game.sID1);
					SendTitleToAllInGame(game, main.saves.waitingForPlayersTitle, "", 5, 10, 5);

					ChangeState(game, GameState.Waiting);
					return;
				}

				// The game starts when the time runs out, or at once when every team slot is
				// filled.
				if(n <= 0 || game.teamPlayers.size() == game.teams.size()*game.maxPlayersPerTeam) {
					Bukkit.getServer().getScheduler().cancelTask(game.sID1);
					StartGame(game);
				}

				// Titles appear only at 30, 20 and 10 seconds and in the final 5; the action bar
				// below updates every second.
				if(n == 30 || n == 20 || n == 10 || n <= 5) {
					String sendNext = main.saves.startingSubtitle.replaceAll("<time>", n + "");
					SendTitleToAllInGame(game, main.saves.startingTitle, sendNext, 5, 10, 5);
				}

				String sendNext = main.saves.startingActionBar.replaceAll("<time>", n + "");
				SendActionBarToAllInGame(game, sendNext, 5, 10, 5);

				n--;
			}
		}, 0L, 20L);
	}

	/**
	 * Drops entries whose player is offline from both maps. It then deals the online
	 * non-spectators out at random, one per team per pass, so team sizes differ by at most one.
	 * With 2 teams and 3 players, team 0 gets 2 and team 1 gets 1. It needs at least one player,
	 * because nextInt needs a positive bound.
	 */
	void SortThePlayersToTeams(Game game) {
		List<String> playersInGame = new ArrayList<String>();

		for(Entry<String, TeamPlayer> pEntry: game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pEntry.getKey());

			if(p != null) {
				if(!pEntry.getValue().isSpectator)
					playersInGame.add(pEntry.getKey());
			}
			else {
				main.playersInGames.remove(pEntry.getKey());
				game.teamPlayers.remove(pEntry.getKey());
			}
		}

		for(int q = 0; q < game.maxPlayersPerTeam; q++) {
			for(int i=0; i < game.teams.size();i++) {
				Random r = new Random();
				int randomSelected = r.nextInt(playersInGame.size());

				String nextPlayer = playersInGame.get(randomSelected);
				game.teams.get(i).gamePlayers.add(nextPlayer);
				game.teamPlayers.get(nextPlayer).teamNumber = i;
				playersInGame.remove(nextPlayer);

				// Stops as soon as everyone is placed, even in the middle of a pass.
				if(playersInGame.size() == 0)
					return;
			}
		}
	}

	/**
	 * Stats have to be saved before this runs, since the game data is reset here. Offline players
	 * are only taken out of the game; inventories, the teleport and command are for online ones.
	 */
	void ResetGame(Game game) {
		// Times how long the block scan takes and logs it.
		Long tNow = System.currentTimeMillis();
		RemoveAllBlocksInMap(game);
		main.getLogger().info("Took " + (System.currentTimeMillis() - tNow) + " milliseconds to clear!");

		if(game.teamPlayers.size() > 0) {
			for(Entry<String, TeamPlayer> pEntry : game.teamPlayers.entrySet()) {
				Player p = Bukkit.getPlayer(pEntry.getKey());

				if(main.saves.savePlayersInventory && p != null)
					LoadPlayersInventory(p, pEntry.getValue());

				// The player's entry is removed from the registry even when offline. The steps
				// after this need a live Player.
				main.playersInGames.remove(pEntry.getKey());
				if(p == null)
					continue;
				if(pEntry.getValue().isSpectator)
					p.setGameMode(GameMode.SURVIVAL);
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				if(!main.saves.savePlayersInventory)
					ClearInventory(p);

				if(main.saves.lobbyLocation != null) {
					Location loc = main.saves.lobbyLocation.GetLocation();
					if(loc != null)
						p.teleport(loc);
				}
				if(main.saves.endCommand != null && !main.saves.endCommand.equals(""))
					p.chat("/" + main.saves.endCommand);
			}
		}

		// Clears this game's per-round data. BuildGame then lays the bridges and pit areas again,
		// so the next joiner finds the arena ready.
		game.ResetGameData();

		BuildGame(game);
	}

	void NewRound(Game game) {
		// Round countdown in sID2, one title per second from waitingForNextRound down.
		game.sID2 = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			int n = main.saves.waitingForNextRound;

			@Override
			public void run() {
				// At 0 the task cancels itself and sends the fight title. Playing members then
				// move from the respawn point, where StartGame and PlayerScored left them, to
				// their team spawn with a fresh kit.
				if(n <= 0) {
					Bukkit.getScheduler().cancelTask(game.sID2);
					SendTitleToAllInGame(game, main.saves.gameFightText, "", 1, 5, 1);

					for(Entry<String, TeamPlayer> pEntry: game.teamPlayers.entrySet()) {
						Player p = Bukkit.getPlayer(pEntry.getKey());
						if(p == null || pEntry.getValue().isSpectator) continue;
						p.playSound(p.getLocation(), TheBridge.nms.getNotePlingSound(), 1, 1);
						ResetPlayerToSpawn(p, game);
					}
				}
				else {
					SendTitleToAllInGame(game, ChatColor.GREEN + "" + n, " ", 2, 20, 2);
				}

				n--;
			}
		}, 0L, 20L);
	}

	public void ChangeState(Game game, GameState gameState) {
		GameState oldGameState = game.state;
		// Keeps the old state so the event can carry both old and new states.
		game.state = gameState;

		// Listeners fire after the field is set, so they already see the new state on the game.
		Bukkit.getPluginManager().callEvent(new GameStateChangeEvent(game, oldGameState, gameState));
	}

	/**
	 * Checks teams in list order, and the first one at or above winningScore wins. The index it
	 * stores in teamWonNumber is what EndGame and SavePlayersData use to find the winner.
	 */
	boolean CheckIfEnd(Game game) {
		for(int i = 0; i < game.teams.size(); i++) {
			TeamBridge team = game.teams.get(i);
			if(team.getScorePoints() >= main.saves.winningScore) {
				game.teamWonNumber = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * True once two non-spectators with different team numbers are found. For teams {0, 0, 1}, the
	 * second entry matches team1ID and is skipped, and the third sets team2. Spectators never
	 * count.
	 */
	boolean AreInTheGameEnoughPlayers(Game game) {
		int team1 = 0;
		int team1ID = -1;
		int team2 = 0;
		int team2ID = -1;
		for(Entry<String, TeamPlayer> tPlayer: game.teamPlayers.entrySet()) {
			if(tPlayer.getValue().isSpectator)
				continue;
			// The first counted player fixes team1ID. Later players from that team change nothing.
			if(team1ID == -1) {
				team1ID = tPlayer.getValue().teamNumber;
				team1++;
			}
			else if(team2ID == -1 && tPlayer.getValue().teamNumber != team1ID) {
				team2ID = tPlayer.getValue().teamNumber;
				team2++;
			}

			if(team1 > 0 && team2 > 0)
				return true;
		}

		return false;
	}

	/**
	 * Goal handler. Players not in this game are ignored, and so is a player entering their own
	 * team's goal.
	 */
	public void playerTriggerScore(Player player, Game game, int teamGoalNumber) {
		TeamPlayer teamPlayer = game.teamPlayers.get(player.getName());
		if(teamPlayer == null)
			return;
		int teamNumber = teamPlayer.getTeam();
		if(teamGoalNumber == teamNumber)
			return;

		PlayerScored(player, game);
	}

	public void PlayerScored(Player player, Game game) {
		// Listeners are told before the score changes.
		Bukkit.getPluginManager().callEvent(new PlayerScoreGameEvent(player, game));

		TeamPlayer tp = game.teamPlayers.get(player.getName());
		TeamBridge teamBridge = game.teams.get(tp.teamNumber);
		TeamColor teamColor = Saves.teamColors.get(teamBridge.color);
		// Raises the team total and the player's own score, which SavePlayersData adds to the
		// stored stats.
		teamBridge.scorePoints++;
		tp.scores++;

		String pointsText = ScorePointsText(game);

		for(Entry<String, TeamPlayer> pName : game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p == null) continue;

			UpdateScoreboard(p, game);
		}

		// On a win the win title is shown and EndGame takes over. No respawn or new round follows.
		if(CheckIfEnd(game)) {
			String winText = main.saves.teamWinText.replaceAll("<team>", teamColor.getChatColor() + teamColor.getTeamName());

			SendTitleToAllInGame(game, winText, pointsText, 5, 20, 5);

			EndGame(game);
			return;
		}

		String toSend = teamColor.getChatColor() + main.saves.playerScoresText.replaceAll("<player>", player.getName());
		SendTitleToAllInGame(game, toSend, pointsText, 5, 20, 5);

		for (Entry<String, TeamPlayer> pName : game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p == null || pName.getValue().isSpectator) continue;

			// After a goal every playing member goes back to their respawn point with a fresh kit.
			ResetPlayerToReSpawn(p, game);
		}

		// NewRound starts after waitingForNextRound seconds and then counts down the same length
		// again. With 5, the fight starts about 10 seconds after the goal.
		game.sID4 = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				NewRound(game);
			}
		}, (main.saves.waitingForNextRound*20));

		if(main.saves.fireworksEnabled) {
			final Color color = teamColor.getColor();

			// Fireworks use sID3 and decrement before firing, so waitingForNextRound 5 gives
			// exactly 5 bursts.
			game.sID3 = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
				int n = main.saves.waitingForNextRound;

				@Override
				public void run() {
					if(n <= 0)
						Bukkit.getServer().getScheduler().cancelTask(game.sID3);
					else {
						n--;

						AddEffects(game, color);
					}
				}
			}, 0L, 20L);
		}
	}

	public void TerminateGame(Game game) {
		// Stops whichever tasks the four slots currently name: countdown, game timer, round timer,
		// fireworks or reset.
		Bukkit.getScheduler().cancelTask(game.sID1);
		Bukkit.getScheduler().cancelTask(game.sID2);
		Bukkit.getScheduler().cancelTask(game.sID3);
		Bukkit.getScheduler().cancelTask(game.sID4);
	}

	/**
	 * Builds a line such as "2 - 1", each number in its team's colour with a white " - " between
	 * them.
	 */
	public String ScorePointsText(Game game) {
		String text = "";

		for(int i = 0; i < game.teams.size(); i++) {
			TeamBridge teamBridge = game.teams.get(i);
			TeamColor teamColor = Saves.teamColors.get(teamBridge.color);

			// The last team gets no trailing separator.
			if(i == game.teams.size() - 1) {
				text += teamColor.getChatColor() + "" + teamBridge.scorePoints;
			}
			else {
				text += teamColor.getChatColor() + "" + teamBridge.scorePoints + ChatColor.WHITE + " - ";
			}
		}

		return text;
	}

	/**
	 * Restores items by index over the current inventory size, then the four armour pieces. It
	 * expects tp.inventory from SavePlayersInventory, which is filled only when
	 * savePlayersInventory is on.
	 */
	void LoadPlayersInventory(Player player, TeamPlayer tp) {
		if(main.saves.savePlayersInventory) {
			for(int i = 0; i < player.getInventory().getContents().length; i++) {
				player.getInventory().setItem(i, tp.inventory[i]);
			}

			player.getInventory().setHelmet(tp.helmet);
			player.getInventory().setChestplate(tp.chestplate);
			player.getInventory().setLeggings(tp.leggings);
			player.getInventory().setBoots(tp.boots);
		}
	}

	void SavePlayersInventory(Player player, TeamPlayer tp) {
		if(main.saves.savePlayersInventory) {
			// The item-by-item copy into this array is replaced by the contents clone a few lines
			// down.
			tp.inventory = new ItemStack[player.getInventory().getContents().length];

			for(int i = 0; i < player.getInventory().getContents().length; i++) {
				tp.inventory[i] = player.getInventory().getItem(i);
			}

			tp.inventory = player.getInventory().getContents().clone();

			// Armour pieces are cloned only when present. A missing piece leaves the TeamPlayer
			// field as it was.
			if(player.getInventory().getHelmet() != null)
				tp.helmet = player.getInventory().getHelmet().clone();
			if(player.getInventory().getChestplate() != null)
				tp.chestplate = player.getInventory().getChestplate().clone();
			if(player.getInventory().getLeggings() != null)
				tp.leggings = player.getInventory().getLeggings().clone();
			if(player.getInventory().getBoots() != null) {
				tp.boots = player.getInventory().getBoots().clone();
			}
		}
	}

	public void SetSpectatorInventory(Player player, Game game) {
		ClearInventory(player);
		ClearEffects(player);

		// Spectator mode is set last, after the player is healed and cleared.
		player.getInventory().setHeldItemSlot(0);

		player.setHealth(20);
		player.setFoodLevel(20);
		player.setFallDistance(0);

		player.setGameMode(GameMode.SPECTATOR);
	}

	public void ResetPlayerToReSpawn(Player player, Game game) {
		TeamPlayer teamPlayer = game.teamPlayers.get(player.getName());
		TeamBridge teamBridge = game.teams.get(teamPlayer.teamNumber);

		SetGameInventory(player, game);
		// Adds (0.5, 1, 0.5) to the block position, which puts the player on top of the block and
		// centred on it. The yaw comes from the location.
		player.teleport(teamBridge.respawn.clone().add(0.5, 1, 0.5));
	}

	public void ResetPlayerToSpawn(Player player, Game game) {
		TeamPlayer teamPlayer = game.teamPlayers.get(player.getName());

		int n = 0;

		// A negative team number means teams have not been sorted yet. Such a player goes to team
		// 0's spawn without a kit.
		if(teamPlayer.teamNumber >= 0) {
			n = teamPlayer.teamNumber;
			SetGameInventory(player, game);
		}

		TeamBridge teamBridge = game.teams.get(n);
		player.teleport(teamBridge.spawn.clone().add(0.5, 1, 0.5));
	}

	public void ResetSpectatorToSpawn(Player player, Game game) {
		// Spectators appear two blocks above the centre.
		player.teleport(game.gameCenterLocation.clone().add(0, 2, 0));
		SetSpectatorInventory(player, game);
	}

	public void ResetPlayerToSpawn(Player player, Game game, int teamNumber) {
		TeamBridge teamBridge = game.teams.get(teamNumber);
		// Teleport only, with no kit. JoinGame uses it before teams exist.
		player.teleport(teamBridge.spawn.clone().add(0.5, 1, 0.5));
	}

	public void SetGameInventory(Player player, Game game) {
		ClearInventory(player);
		for(PotionEffect p : player.getActivePotionEffects())
			player.removePotionEffect(p.getType());

		// Reads the player's team colour, so teams must already be sorted.
		int teamNumber = game.teamPlayers.get(player.getName()).teamNumber;
		TeamBridge teamBridge = game.teams.get(teamNumber);
		TeamColor teamColor = Saves.teamColors.get(teamBridge.color);

		player.getInventory().setHelmet(GeneralMethods.CreateLetherArmor(
				teamColor.getChatColor() + teamColor.getTeamName(),
				Material.LEATHER_HELMET,
				teamColor.getColor(), 1));
		player.getInventory().setChestplate(GeneralMethods.CreateLetherArmor(
				teamColor.getChatColor() + teamColor.getTeamName(),
				Material.LEATHER_CHESTPLATE,
				teamColor.getColor(), 1));
		player.getInventory().setLeggings(GeneralMethods.CreateLetherArmor(
				teamColor.getChatColor() + teamColor.getTeamName(),
				Material.LEATHER_LEGGINGS,
				teamColor.getColor(), 1));
		player.getInventory().setBoots(GeneralMethods.CreateLetherArmor(
				teamColor.getChatColor() + teamColor.getTeamName(),
				Material.LEATHER_BOOTS,
				teamColor.getColor(), 1));

		// Stored hotbar layout, where offset[i] is the index in the shared inventoryBar that slot
		// i shows. With {2, 0, ...}, slot 0 gets template item 2. Without a layout, slot i shows
		// template i.
		Integer[] offset = TheBridge.playerDataManager.getPlayersConfiguration().get(player.getUniqueId());
		// Each hotbar slot can be remapped by the player's stored order (a slot with no source,
		// null, stays empty); clay items are swapped for the team's coloured variant.
		for(int i = 0; i < 9; i++) {
			ItemStack itemS;
			if(offset != null)
				itemS = offset[i] == null ? null : Saves.inventoryBar.get(offset[i]);
			else
				itemS = Saves.inventoryBar.get(i);
			if(itemS != null) {
				// The template is cloned so the shared inventoryBar entry is never changed.
				itemS = itemS.clone();
				// Clay blocks in the kit are swapped for the team's material, keeping the same
				// amount.
				if(itemS.getType().name().equals("TERRACOTTA") || itemS.getType().name().equals("HARD_CLAY") || itemS.getType().name().equals("STAINED_CLAY"))
					itemS = TheBridge.nms.createItem(teamColor.getMaterialColor(), itemS.getAmount());

				player.getInventory().setItem(i, itemS);
			}
		}

		player.getInventory().setHeldItemSlot(0);

		player.setHealth(20);
		player.setFoodLevel(20);
		player.setSaturation(1);
		player.setFallDistance(0);
		player.setFireTicks(0);

		player.setGameMode(GameMode.SURVIVAL);
	}

	public void SendTitleToAllInGame(Game game, String title, String sub, int faidIn, int timeDisplayed, int faidOut) {
		for(Entry<String, TeamPlayer> pName : game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p != null)
				TheBridge.nms.sendTitle(p, title, sub, faidIn, timeDisplayed, faidOut);
		}
	}

	/**
	 * Sends only the message. The fade and display arguments are not passed on.
	 */
	public void SendActionBarToAllInGame(Game game, String message, int faidIn, int timeDisplayed, int faidOut) {
		for(Entry<String, TeamPlayer> pName : game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p != null)
				TheBridge.nms.sendActionBar(p, message);
		}
	}

	public void ClearAllForPlayersInGame(Game game, String message, int faidIn, int timeDisplayed, int faidOut) {
		for(Entry<String, TeamPlayer> pName : game.teamPlayers.entrySet()) {
			Player p = Bukkit.getPlayer(pName.getKey());
			if(p != null) {
				// Empties the action bar and title for every online member, with the title shown
				// for one tick.
				TheBridge.nms.sendActionBar(p, "");
				TheBridge.nms.sendTitle(p, "", "", 0, 1, 0);
			}
		}
	}

	void AddEffects(Game game, Color color) {
		// Launches a random number of fireworks. Each lands at a random block inside the border's
		// x/z range, between centre height and borderMargin below it.
		int xTimes = GeneralMethods.GetRandomNumber(2, 1);
		int tried = 0;

		for(int i = 0; i < xTimes; i++) {

			// num chooses the firework shape: 0 ball, 1 large ball, 2 star, 3 creeper, and any
			// other value burst.
			int num = GeneralMethods.GetRandomNumber(4, 0);
			int power = GeneralMethods.GetRandomNumber(1, 0);

			int x = GeneralMethods.GetRandomNumber(game.gameBorderMax.getBlockX(), game.gameBorderMin.getBlockX());
			int y = GeneralMethods.GetRandomNumber(game.gameCenterLocation.getBlockY(),
					game.gameCenterLocation.getBlockY() - game.borderMargin);
			int z = GeneralMethods.GetRandomNumber(game.gameBorderMax.getBlockZ(), game.gameBorderMin.getBlockZ());

			Location loc = new Location(game.gameCenterLocation.getWorld(), x, y, z);

			// Fireworks spawn only in air. Each success sets the miss counter back to 0.
			if(loc.getBlock().getType().equals(Material.AIR)) {
				tried = 0;
				Firework firework = loc.getWorld().spawn(loc, Firework.class);
				FireworkMeta fireworkMeta = firework.getFireworkMeta();
				fireworkMeta.addEffect(FireworkEffect.builder()
						.with((num == 0 ? Type.BALL : num == 1 ? Type.BALL_LARGE : num == 2 ? Type.STAR : num == 3 ? Type.CREEPER : Type.BURST))
						.trail(true).withColor(color).build());
				fireworkMeta.setPower(power);
				firework.setFireworkMeta(fireworkMeta);
			}
			else {
				// retry another spot, up to 20 times in a row
				if(tried < 20) {
					// Repeats the same launch at a new random spot. After 20 misses in a row it
					// stops retrying, and no miss is retried again until a firework spawns.
					tried++;
					i--;
				}
			}
		}
	}

	public static void ClearInventory(Player player) {
		player.getInventory().clear();
		player.getInventory().setHelmet(null);
		player.getInventory().setChestplate(null);
		player.getInventory().setLeggings(null);
		player.getInventory().setBoots(null);
	}

	public static void ClearEffects(Player player) {
		for(PotionEffect p : player.getActivePotionEffects())
			player.removePotionEffect(p.getType());
		player.setFireTicks(0);
	}

	public void CreateGameBoard(Player player, Game game) {
		String gameName = main.playersInGames.get(player.getName());
		Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();

		TeamPlayer tp = game.teamPlayers.get(player.getName());

		// Builds a new scoreboard for each player. tp.obj and tp.Kills/Scores point at this
		// board's objective and teams.
		tp.obj = TheBridge.nms.registerObjective(sb, "TB_" + gameName, "dummy",
				main.saves.GameScoreboardTitle);
		tp.obj.setDisplaySlot(DisplaySlot.SIDEBAR);

		// Distinct entry names, one per team, whose line text comes from each team's prefix and
		// suffix. Their count caps the board at four teams.
		String[] listOfPrefixes = {"§f§0", "§f§1", "§f§2", "§f§3"};
		for(int i = 0; i < game.teams.size(); i++) {
			TeamBridge team = game.teams.get(i);
			TeamColor teamCol = Saves.teamColors.get(team.color);
			// teamDisplay is replaced on every call, so it points at the team on the most recently
			// built board.
			team.teamDisplay = sb.registerNewTeam("team" + i);
			team.teamDisplay.addEntry(listOfPrefixes[i]);
			team.teamDisplay.setPrefix(teamCol.getChatColor() + teamCol.getTeamName() + ": ");
			team.teamDisplay.setSuffix(ChatColor.WHITE + "0/" + main.saves.winningScore);
		}
		// Only playing members get the "K" (kills) and "S" (scores) lines. UpdateScoreboard skips
		// both for spectators.
		if(!tp.isSpectator) {
			TeamColor teamColor = Saves.teamColors.get(game.teams.get(tp.getTeam()).color);

			tp.Kills = sb.registerNewTeam("K");
			tp.Kills.addEntry(ChatColor.DARK_AQUA.toString());
			tp.Kills.setPrefix(teamColor.getChatColor() + main.saves.killsText + ": ");
			tp.Kills.setSuffix(ChatColor.WHITE + "0");

			tp.Scores = sb.registerNewTeam("S");
			tp.Scores.addEntry(ChatColor.DARK_BLUE.toString());
			tp.Scores.setPrefix(teamColor.getChatColor() + main.saves.scoresText + ": ");
			tp.Scores.setSuffix(ChatColor.WHITE + "0");
		}

		// Sets the sidebar order, highest first. With two teams: GREEN spacer 6, team 0 at 5, team
		// 1 at 4, DARK_RED spacer 3, kills 2, scores 1, RED spacer 0.
		tp.obj.getScore(ChatColor.GREEN.toString()).setScore(4 + game.teams.size());

		for(int i = 0; i < game.teams.size(); i++) {
			tp.obj.getScore(listOfPrefixes[game.teams.size() - i - 1]).setScore(4 + i);
		}

		tp.obj.getScore(ChatColor.DARK_RED.toString()).setScore(3);
		if(!tp.isSpectator) {
			tp.obj.getScore(ChatColor.DARK_AQUA.toString()).setScore(2);
			tp.obj.getScore(ChatColor.DARK_BLUE.toString()).setScore(1);
			tp.obj.getScore(ChatColor.RED.toString()).setScore(0);
		}

		player.setScoreboard(sb);

		TheBridge.nms.setDisableCollision(player);
	}

	public void UpdateScoreboard(Player player, Game game) {
		TeamPlayer tp = game.teamPlayers.get(player.getName());

		for(int i = 0; i < game.teams.size(); i++) {
			TeamBridge team = game.teams.get(i);
			// Changes only suffixes, for example "3/5". It needs the board from CreateGameBoard,
			// since the teams are looked up by name.
			player.getScoreboard().getTeam("team" + i).setSuffix(ChatColor.WHITE + "" + team.scorePoints + "/" + main.saves.winningScore);
		}

		if(!tp.isSpectator) {
			player.getScoreboard().getTeam("K").setSuffix(ChatColor.WHITE + "" + tp.kills);
			player.getScoreboard().getTeam("S").setSuffix(ChatColor.WHITE + "" + tp.scores);
		}
	}

	void CreateLobbyBoard(Player player, Game game) {
		String gameName = main.playersInGames.get(player.getName());
		Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard();

		TeamPlayer tp = game.teamPlayers.get(player.getName());

		tp.obj = TheBridge.nms.registerObjective(sb, "TB_L_" + gameName, "dummy", main.saves.LobbyScoreboardTitle);
		tp.obj.setDisplaySlot(DisplaySlot.SIDEBAR);

		// The lobby counter reuses the tp.Kills field and is named "W". QuitGame checks for that
		// name to tell a lobby board from a game board.
		tp.Kills = sb.registerNewTeam("W");
		tp.Kills.addEntry(ChatColor.DARK_AQUA.toString());
		tp.Kills.setPrefix(main.saves.waitingText + ": ");
		// Shows players against capacity, for example "3/8" for 3 players with 2 teams of 4.
		tp.Kills.setSuffix(ChatColor.WHITE + "" + game.teamPlayers.size() + "/" + (game.maxPlayersPerTeam*game.teams.size()));

		tp.obj.getScore(ChatColor.DARK_RED.toString()).setScore(2);
		tp.obj.getScore(ChatColor.DARK_AQUA.toString()).setScore(1);
		tp.obj.getScore(ChatColor.RED.toString()).setScore(0);

		player.setScoreboard(sb);
	}

	void UpdateLobbyScoreboard(Player player, Game game) {
		// Needs the "W" team from CreateLobbyBoard on the player's current board.
		player.getScoreboard().getTeam("W").setSuffix(ChatColor.WHITE + "" + game.teamPlayers.size() + "/" + (game.maxPlayersPerTeam*game.teams.size()));
	}

	void SavePlayersData(Game game) {

		// With local saving, each player's totals in the config under their UUID are increased by
		// this game's kills and scores. The name is also stored, and the file is saved once at the
		// end.
		if(main.saves.isLocalSaved) {

			for(Entry<String, TeamPlayer> playerInGame: game.teamPlayers.entrySet()) {
				int kills = main.gamesLoader.playerConfig.getInt(playerInGame.getValue().uuid + ".kills");
				int scores = main.gamesLoader.playerConfig.getInt(playerInGame.getValue().uuid + ".scores");

				int finalKills = kills + playerInGame.getValue().kills;
				int finalScores = scores + playerInGame.getValue().scores;

				main.gamesLoader.playerConfig.set(playerInGame.getValue().uuid + ".name", playerInGame.getKey());
				main.gamesLoader.playerConfig.set(playerInGame.getValue().uuid + ".kills", finalKills);
				main.gamesLoader.playerConfig.set(playerInGame.getValue().uuid + ".scores", finalScores);

				// A win is counted only for members of the winning team, and a game ended by the
				// time limit gives no wins.
				if(game.teamWonNumber != -1 && game.teamWonNumber == playerInGame.getValue().teamNumber) {
					int wins = main.gamesLoader.playerConfig.getInt(playerInGame.getValue().uuid + ".wins");
					main.gamesLoader.playerConfig.set(playerInGame.getValue().uuid + ".wins", wins + 1);
				}
			}

			main.gamesLoader.SaveUserDataConfig();
		}
		else {
			Map<String, String> newUUIDs = new HashMap<String, String>();

			String or = "";
			for(Entry<String, TeamPlayer> playerInGame: game.teamPlayers.entrySet()) {
				// Builds the WHERE clause, for example "UUID = 'a' OR UUID = 'b' OR ". The
				// trailing four characters " OR " are cut off just below.
				or += "UUID = '" + playerInGame.getValue().uuid + "' OR ";
				newUUIDs.put(playerInGame.getValue().uuid, playerInGame.getKey());
			}

			or = or.substring(0, or.length() - 4);

			List<String> toGetRows = new ArrayList<String>();
			toGetRows.add("UUID");
			toGetRows.add("Wins");
			toGetRows.add("Scores");
			toGetRows.add("Kills");

			List<Object> res = null;
			try {
				res = MySql.getObject(main.gamesLoader.connection, "TheBridge_UserData", toGetRows, or);
			}
			catch(SQLException e) {
				main.getLogger().log(Level.WARNING, "MySql saveing failed!");
				e.printStackTrace();
				return;
			}

			List<String> commands = new ArrayList<String>();

			// Rows come back flat, four values each in the order UUID, Wins, Scores, Kills, so the
			// loop steps by 4.
			for(int i = 0; i < res.size(); i = i + 4) {
				String uuid = (String) res.get(i);

				UserSaveEntry use = new UserSaveEntry((Integer) res.get(i + 1), (Integer) res.get(i + 2), (Integer) res.get(i + 3));

				TeamPlayer teamPlayer = game.teamPlayers.get(newUUIDs.get(uuid));
				// An UPDATE is queued only when add returns true. Either way the UUID is removed
				// from the map, because the row already exists.
				if(use.add((game.teamWonNumber != -1 && teamPlayer.teamNumber == game.teamWonNumber ? 1 : 0), teamPlayer.scores, teamPlayer.kills)) {
					commands.add("UPDATE TheBridge_UserData SET Wins='" + use.getWins() + "',Scores='" + use.getScores() + "',Kills='"
							+ use.getKills() + "' WHERE (UUID='" + uuid + "');");
				}

				newUUIDs.remove(uuid);
			}

			// UUIDs left in the map have no stored row, so each gets an INSERT with this game's
			// values.
			for(Entry<String, String> playerToBeSaved: newUUIDs.entrySet()) {
				TeamPlayer teamPlayer = game.teamPlayers.get(playerToBeSaved.getValue());

				commands.add(
						"INSERT INTO TheBridge_UserData (UUID,Wins,Scores,Kills) VALUES ('" + playerToBeSaved.getKey() + "', '"
								+ (game.teamWonNumber != -1 && teamPlayer.teamNumber == game.teamWonNumber ? 1 : 0) + "','" + teamPlayer.scores
								+ "','" + teamPlayer.kills + "');");
			}

			// Queued UPDATEs and INSERTs are sent together as one batch.
			MySql.ExeCommands(main.gamesLoader.connection, commands);
		}
	}

	public static Vector GetBorderMax(Game game) {
		if(game.GetTeamsCount() == 2) {
			// With two teams the border stretches edge along the bridge axis and borderMargin
			// across it. For POS_X, edge 20, margin 5, side 3 and centre 0, maxX = 0 + 20 + 1 + 5
			// = 26 and maxZ = 0 + 5 + 1 + 5 + 3 = 14.
			Vector dirVector = GetVectorFromGameDirection(game.borderMargin, game.edge, game.gameDirection);

			int maxX = game.gameCenterLocation.getBlockX() + dirVector.getBlockX() + 1 + game.borderMargin +
					((game.gameDirection.equals(GameDirection.POS_X) || game.gameDirection.equals(GameDirection.NEG_X)) ? 0 : Saves.borderSide);
			// The top sits borderMargin + 1 + borderUp above the centre.
			int maxY = game.gameCenterLocation.getBlockY() + game.borderMargin + 1 + Saves.borderUp;
			int maxZ = game.gameCenterLocation.getBlockZ() + dirVector.getBlockZ() + 1 + game.borderMargin +
					((game.gameDirection.equals(GameDirection.POS_Z) || game.gameDirection.equals(GameDirection.NEG_Z)) ? 0 : Saves.borderSide);
			return new Vector(maxX, maxY, maxZ);
		}

		// With more teams the box is a square reaching edge + borderMargin + 1 from the centre on
		// both horizontal axes.
		int maxX = game.gameCenterLocation.getBlockX() + game.edge + game.borderMargin + 1;
		int maxY = game.gameCenterLocation.getBlockY() + game.borderMargin + 1 + Saves.borderUp;
		int maxZ = game.gameCenterLocation.getBlockZ() + game.edge + game.borderMargin + 1;
		return new Vector(maxX, maxY, maxZ);
	}

	public static Vector GetBorderMin(Game game) {
		if(game.GetTeamsCount() == 2) {
			Vector dirVector = GetVectorFromGameDirection(game.borderMargin, game.edge, game.gameDirection);

			int minX = game.gameCenterLocation.getBlockX() - dirVector.getBlockX() - game.borderMargin - 1 -
					((game.gameDirection.equals(GameDirection.POS_X) || game.gameDirection.equals(GameDirection.NEG_X)) ? 0 : Saves.borderSide);
			// The bottom is one block below the deepest bridge layer, so the clearing scan covers
			// the whole bridge depth.
			int minY = game.gameCenterLocation.getBlockY() - game.bridgeYSize - 1;
			int minZ = game.gameCenterLocation.getBlockZ() - dirVector.getBlockZ() - game.borderMargin - 1 -
					((game.gameDirection.equals(GameDirection.POS_Z) || game.gameDirection.equals(GameDirection.NEG_Z)) ? 0 : Saves.borderSide);
			return new Vector(minX, minY, minZ);
		}

		int minX = game.gameCenterLocation.getBlockX() - game.edge - game.borderMargin - 1;
		int minY = game.gameCenterLocation.getBlockY() - game.bridgeYSize - 1;
		int minZ = game.gameCenterLocation.getBlockZ() - game.edge - game.borderMargin - 1;
		return new Vector(minX, minY, minZ);
	}

	public static Vector GetVectorFromGameDirection(int number, GameDirection gameDirection) {
		// Returns number along the direction's axis with its sign. POS_Z is the fallback.
		if(gameDirection.equals(GameDirection.NEG_X))
			return new Vector(-number, 0, 0);
		else if(gameDirection.equals(GameDirection.POS_X))
			return new Vector(number, 0, 0);
		else if(gameDirection.equals(GameDirection.NEG_Z))
			return new Vector(0, 0, -number);

		return new Vector(0, 0, number);
	}

	public static Vector GetVectorFromGameDirection(int border, int edge, GameDirection gameDirection) {
		// Puts edge on the bridge axis and border on the cross axis. GetBorderMax and GetBorderMin
		// use this to make the box long one way and narrow the other.
		if(gameDirection.equals(GameDirection.POS_X) || gameDirection.equals(GameDirection.NEG_X))
			return new Vector(edge, 0, border);

		return new Vector(border, 0, edge);
	}

	/**
	 * Takes a template position placed for team 0 and turns its offset from the centre by 90° per
	 * team. Height is kept. Yaw is set from the direction's base rotation.
	 */
	public Location GetLocationFromGameDirection4(Location location, Location center, GameDirection gameD, int teamNumber) {
		Location loc = location.clone();

		double difX = location.getX() - center.getX();
		double difZ = location.getZ() - center.getZ();

		float f = GetDirectionRotation(gameD);

		if(teamNumber == 0) {
			loc.setX(center.getX() + difX);
			loc.setZ(center.getZ() + difZ);
			loc.setYaw(f + 90);
		}
		else if(teamNumber == 1) {
			// The offset turns by 90°: for offset (dx = 10, dz = 0), team 1 sits at +10 on z, team
			// 2 at −10 on x and team 3 at −10 on z. This follows the POS_X, POS_Z, NEG_X, NEG_Z
			// order BuildGame uses from POS_X.
			loc.setX(center.getX() - difZ);
			loc.setZ(center.getZ() + difX);
			loc.setYaw(f + 180);
		}
		else if(teamNumber == 2) {
			loc.setX(center.getX() - difX);
			loc.setZ(center.getZ() - difZ);
			loc.setYaw(f - 90);
		}
		else {
			loc.setX(center.getX() + difZ);
			loc.setZ(center.getZ() - difX);
			loc.setYaw(f);
		}
		return loc;
	}

	public Location GetLocationFromGameDirection2(Location location, Location center, GameDirection gameD, int teamNumber) {
		Location loc = location.clone();
		float f = GetDirectionRotation(gameD);

		double difX = location.getX() - center.getX();
		double difZ = location.getZ() - center.getZ();

		// Team 0 keeps the template. Team 1 gets its mirror through the centre, with a yaw 180°
		// apart.
		if(teamNumber == 0) {
			loc.setX(center.getX() + difX);
			loc.setZ(center.getZ() + difZ);
			loc.setYaw(f + 90);
		}
		else {
			loc.setX(center.getX() - difX);
			loc.setZ(center.getZ() - difZ);
			loc.setYaw(f - 90);
		}
		return loc;
	}

	public static GameDirection GetNext(GameDirection gameDirection) {
		// Turns the direction a quarter step: NEG_X → NEG_Z → POS_X → POS_Z → NEG_X. POS_Z is the
		// fallback case.
		if(gameDirection.equals(GameDirection.NEG_X))
			return GameDirection.NEG_Z;
		else if(gameDirection.equals(GameDirection.POS_X))
			return GameDirection.POS_Z;
		else if(gameDirection.equals(GameDirection.NEG_Z))
			return GameDirection.POS_X;

		return GameDirection.NEG_X;
	}

	public static GameDirection GetOpposite(GameDirection gameDirection) {
		// Flips the sign on the same axis.
		if(gameDirection.equals(GameDirection.NEG_X))
			return GameDirection.POS_X;
		else if(gameDirection.equals(GameDirection.POS_X))
			return GameDirection.NEG_X;
		else if(gameDirection.equals(GameDirection.NEG_Z))
			return GameDirection.POS_Z;

		return GameDirection.NEG_Z;
	}

	public static float GetDirectionRotation(GameDirection gameDirection) {
		// Base yaw per direction: POS_X 0, POS_Z 90 (the fallback), NEG_X 180 and NEG_Z 270. The
		// location helpers add team offsets to it.
		if(gameDirection.equals(GameDirection.NEG_X))
			return 180;
		else if(gameDirection.equals(GameDirection.POS_X))
			return 0;
		else if(gameDirection.equals(GameDirection.NEG_Z))
			return 270;

		return 90;
	}

	int[][] pitTamplet = new int[][] {
			{0, 0},
			{0, 1},
			{0, -1},
			{1, 0},
			{-1, 0},
			{-1, -1},
			{-1, 1},
			{1, -1},
			{1, 1},
			{-1, 2},
			{0, 2},
			{1, 2},
			{-1, -2},
			{0, -2},
			{1, -2},
			{2, -1},
			{2, 0},
			{2, 1},
			{-2, -1},
			{-2, 0},
			{-2, 1}
	};
}
