package net.zenvinix.plugin.thebridge.listener;

import java.util.Arrays;
import java.util.List;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.game.Game;
import net.zenvinix.plugin.thebridge.game.GameManager;
import net.zenvinix.plugin.thebridge.game.TeamBridge;
import net.zenvinix.plugin.thebridge.saving.Saves;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the menus TheBridge opens (play, team size, game settings, inventory bars) and
 * the editor tools OpenGameSettingsSizeMenu puts into the hotbar.
 */
public class MenuListener implements Listener {
	private final TheBridge main;
	/**
	 * Play menu slots in the order of Saves.playButtons: two teams with 1 to 4 players per team,
	 * then four teams with 1 to 4.
	 */
	private final int[] playSlots = new int[] {10, 12, 28, 30, 14, 16, 32, 34};
	/**
	 * Colour button slot of team i; only the first GetTeamsCount() entries are read, so at most
	 * four teams.
	 */
	private final int[] teamColorSlots = new int[] {10, 12, 14, 16};
	/**
	 * Matched exactly against the tools' display names; a name must stay the same where the tools
	 * are made.
	 */
	private final List<String> tools = Arrays.asList("Open Setings", "Set Center", "Set Edge", "Set Spawn", "Set Cage", "Set Pit");

	public MenuListener(TheBridge main) {
		this.main = main;
	}

	@EventHandler
	public void onMenuClick(InventoryClickEvent e) {
		// Only players can join or edit; views without a title are ignored.
		if(!(e.getWhoClicked() instanceof Player) || e.getView().getTitle() == null) return;
		Player player = (Player) e.getWhoClicked();
		String title = e.getView().getTitle();
		int slot = e.getRawSlot();

		if(title.equals(main.saves.menuTitle)) {
			// Cancelled so no item can be taken out of the menu.
			e.setCancelled(true);
			for(int i = 0; i < playSlots.length; i++) {
				if(slot == playSlots[i]) {
					// Closed first, so a player who joined cannot join a second game from it.
					player.closeInventory();
					// Slot index to game shape: 0-3 give two teams, 4-7 four; i % 4 + 1 is players
					// per team, e.g. i = 5 gives four teams of 2.
					main.JoinBestGame(player, i < 4 ? 2 : 4, i % 4 + 1);
				}
			}
		} else if(title.equals("Set Team Size")) {
			e.setCancelled(true);
			// Slot 1 picks two teams, slot 3 four; any other slot does nothing.
			if(slot != 1 && slot != 3) return;
			Game game = GetEditedGame(player);
			if(game == null) return;
			// Replaces every team, dropping colours and points, with unset ones.
			game.teams.clear();
			for(int i = 0; i < (slot == 1 ? 2 : 4); i++) {
				game.teams.add(new TeamBridge(-1, null, null, null));
			}
			main.OpenGameSettingsSizeMenu(player);
		} else if(title.startsWith("Game Settings: ")) {
			e.setCancelled(true);
			Game game = GetEditedGame(player);
			if(game == null) return;
			if(slot == 34) {
				// Saved under the name held in editMode for this player, before the session ends.
				main.gamesLoader.SaveGame(main.editMode.get(player.getName()));
				player.closeInventory();
				main.EitEditMode(player);
				return;
			} else if(slot == 28) {
				// Right click adds one, any other click takes one; no bound is applied here.
				game.maxPlayersPerTeam += e.isRightClick() ? 1 : -1;
			} else if(slot == 30) {
				game.borderMargin += e.isRightClick() ? 1 : -1;
			} else if(slot == 32) {
				game.bridgeYSize += e.isRightClick() ? 1 : -1;
			} else {
				int team = -1;
				// Needs GetTeamsCount() of at most four, the number of colour slots.
				for(int i = 0; i < game.GetTeamsCount(); i++) {
					if(slot == teamColorSlots[i])
						team = i;
				}
				if(team == -1) return;
				// Steps to the next configured colour, from "not set" (-1) to the first one.
				TeamBridge teamBridge = game.teams.get(team);
				// With four colours, 3 wraps to 0, and -1 is never reached again.
				teamBridge.color = (teamBridge.color + 1) % Saves.teamColors.size();
			}
			// Opened again so the menu shows the new value.
			main.OpenGameSettingsSizeMenu(player);
		} else if(title.equals("Edit Your Inventory Bar")) {
			// Only slots 0-8 may be clicked, so the player rearranges the kit and takes nothing out.
			if(slot > 8) e.setCancelled(true);
			// Slot 13 lies outside 0-8, so this click is already cancelled before the bar is
			// saved.
			if(slot == 13) main.SaveInventoryBarConfiguration(player, e.getInventory());
		} else if(title.equals("Edit Inventory Bar Admin")) {
			// The admin's own inventory (below the 18 menu slots) stays usable, to bring items into
			// slots 0-8.
			if(slot > 8 && slot < 18) e.setCancelled(true);
			// Slot 13 is cancelled above as well before the admin's bar is saved.
			if(slot == 13) main.SaveInventoryBar(player, e.getInventory());
		}
	}

	@EventHandler
	public void onToolUse(PlayerInteractEvent e) {
		ItemStack item = e.getItem();
		// Items without a display name can't be tools.
		if(item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
		String name = item.getItemMeta().getDisplayName();
		if(!tools.contains(name)) return;
		Player player = e.getPlayer();
		// The tools are blocks; using one never places, breaks or uses anything.
		e.setCancelled(true);
		Game game = GetEditedGame(player);
		if(game == null) return;

		if(name.equals("Open Setings")) {
			main.OpenGameSettingsSizeMenu(player);
			return;
		}
		// The other tools need a block; clicking air does nothing.
		if(e.getClickedBlock() == null) return;
		Location location = e.getClickedBlock().getLocation();
		if(name.equals("Set Center")) {
			game.gameCenterLocation = location;
		} else if(name.equals("Set Edge")) {
			// Needs Set Center first, as the centre is read below. Example: centre x 0, block x
			// 10, POS_X: edge 10.
			main.setGameDirection(player, location);
			// The edge is the block's distance from the centre along that direction; BuildGame lays
			// each team's bridge arm over it.
			if(game.gameDirection == GameManager.GameDirection.POS_X || game.gameDirection == GameManager.GameDirection.NEG_X)
				game.edge = Math.abs(location.getBlockX() - game.gameCenterLocation.getBlockX());
			else
				game.edge = Math.abs(location.getBlockZ() - game.gameCenterLocation.getBlockZ());
		} else if(name.equals("Set Spawn")) {
			game.spawn = location;
		} else if(name.equals("Set Cage")) {
			game.respawn = location;
		} else {
			// Any remaining tool name, that is Set Pit.
			game.pit = location;
		}
		// "Set Cage" reports "Cage set!".
		player.sendMessage(ChatColor.GREEN + name.replace("Set ", "") + " set!");
	}

	/**
	 * The game the player edits, or null after telling a player who is not in edit mode.
	 */
	private Game GetEditedGame(Player player) {
		Game game = main.gamesList.get(main.editMode.get(player.getName()));
		// Callers return on null, so every menu and tool here needs an active edit session.
		if(game == null)
			main.NotInEdit(player);
		return game;
	}
}
