/*
 * One player's arena editing session. The constructor snapshots the player's inventory and
 * preloads red and blue spawns from an existing game of the same name, so it must run before
 * giveHotbar clears the inventory for the tools. The setters record the locations the player
 * picks, which EditMenu reads through the getters and hasRedGoal/hasBlueGoal, and restoreInventory
 * ends the session by putting the snapshot back and removing every hologram marker spawned during
 * it.
 */
package net.zenvinix.plugin.thebridge.editor;

import java.util.ArrayList;
import java.util.List;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.game.Game;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GameEdit {
    private final Player player;
    private final String gameName;
    private String mapName = "Default Map";
    private ItemStack[] savedInventory;

    private Location lobbySpawn;
    private Location redSpawn;
    private Location blueSpawn;

    // Corners of the goal regions
    private Location redGoal1;
    private Location redGoal2;
    private Location blueGoal1;
    private Location blueGoal2;

    // Build regions bounds
    private Location buildCorner1;
    private Location buildCorner2;

    /**
     * Armor stands added by spawnHologramMarker; removeAllHolograms removes them and empties the
     * list.
     */
    private final List<ArmorStand> holograms = new ArrayList<>();

    public GameEdit(Player player, String gameName) {
        this.player = player;
        this.gameName = gameName;
        this.savedInventory = player.getInventory().getContents();

        // Preload existing spawn points if this is an edit of an already existing game
        Game existingGame = TheBridge.GetPlugin().gamesList.get(gameName);
        // No game under this name leaves both spawns null, as for a new arena.
        if (existingGame != null && existingGame.teams != null) {
            // Team index 0 is read as red and 1 as blue; a missing or null team leaves that spawn
            // unset.
            if (existingGame.teams.size() > 0 && existingGame.teams.get(0) != null) {
                this.redSpawn = existingGame.teams.get(0).spawn;
            }
            if (existingGame.teams.size() > 1 && existingGame.teams.get(1) != null) {
                this.blueSpawn = existingGame.teams.get(1).spawn;
            }
        }
    }

    /**
     * Clears the inventory, then puts the tools in slots 0 to 5 and the dashboard and save items
     * in 7 and 8; no BUILD_CORNER_2 item is handed out.
     */
    public void giveHotbar() {
        player.getInventory().clear();
        player.getInventory().setItem(0, EditMenu.getItem(EditItem.LOBBY_SPAWN));
        player.getInventory().setItem(1, EditMenu.getItem(EditItem.RED_SPAWN));
        player.getInventory().setItem(2, EditMenu.getItem(EditItem.BLUE_SPAWN));
        player.getInventory().setItem(3, EditMenu.getItem(EditItem.RED_GOAL));
        player.getInventory().setItem(4, EditMenu.getItem(EditItem.BLUE_GOAL));
        player.getInventory().setItem(5, EditMenu.getItem(EditItem.BUILD_CORNER_1));
        // slot 6 is left empty
        player.getInventory().setItem(7, EditMenu.getItem(EditItem.MAIN_MENU));
        player.getInventory().setItem(8, EditMenu.getItem(EditItem.SAVE_EXIT));
        // Pushes the changed slots to the player's client.
        player.updateInventory();
    }

    /**
     * With no snapshot the inventory is left as it is, but holograms are still removed.
     */
    public void restoreInventory() {
        if (savedInventory != null) {
            player.getInventory().setContents(savedInventory);
            player.updateInventory();
        }
        removeAllHolograms();
    }

    public void removeAllHolograms() {
        for (ArmorStand stand : holograms) {
            // Skips stands already gone, so each live one is removed once.
            if (stand != null && !stand.isDead()) {
                stand.remove();
            }
        }
        // Emptying the list makes a repeated call do nothing.
        holograms.clear();
    }

    /**
     * Does nothing for a null location or world. The stand spawns 1.5 blocks above a clone,
     * because Location.add changes the object it is called on; & colour codes in the text are
     * translated, and the stand is invisible and without gravity so only its floating name shows.
     */
    public void spawnHologramMarker(Location loc, String text) {
        if (loc == null || loc.getWorld() == null) return;
        try {
            Location spawnLoc = loc.clone().add(0, 1.5, 0);
            ArmorStand stand = (ArmorStand) loc.getWorld().spawnEntity(spawnLoc, EntityType.ARMOR_STAND);
            stand.setCustomName(ChatColor.translateAlternateColorCodes('&', text));
            stand.setCustomNameVisible(true);
            stand.setGravity(false);
            stand.setVisible(false);
            holograms.add(stand);
        } catch (Exception e) {
            // Spawn failures are ignored
        }
    }

    /**
     * Both corners are needed; with only one set, the dashboard still shows the goal as Not Set.
     */
    public boolean hasRedGoal() {
        return redGoal1 != null && redGoal2 != null;
    }

    public boolean hasBlueGoal() {
        return blueGoal1 != null && blueGoal2 != null;
    }

    public Player getPlayer() { return player; }
    public String getGameName() { return gameName; }
    public String getMapName() { return mapName; }
    public void setMapName(String mapName) { this.mapName = mapName; }

    public Location getLobbySpawn() { return lobbySpawn; }
    public void setLobbySpawn(Location loc) { this.lobbySpawn = loc; }

    public Location getRedSpawn() { return redSpawn; }
    public void setRedSpawn(Location loc) { this.redSpawn = loc; }

    public Location getBlueSpawn() { return blueSpawn; }
    public void setBlueSpawn(Location loc) { this.blueSpawn = loc; }

    public Location getRedGoal1() { return redGoal1; }
    public void setRedGoal1(Location loc) { this.redGoal1 = loc; }

    public Location getRedGoal2() { return redGoal2; }
    public void setRedGoal2(Location loc) { this.redGoal2 = loc; }

    public Location getBlueGoal1() { return blueGoal1; }
    public void setBlueGoal1(Location loc) { this.blueGoal1 = loc; }

    public Location getBlueGoal2() { return blueGoal2; }
    public void setBlueGoal2(Location loc) { this.blueGoal2 = loc; }

    public Location getBuildCorner1() { return buildCorner1; }
    public void setBuildCorner1(Location loc) { this.buildCorner1 = loc; }

    public Location getBuildCorner2() { return buildCorner2; }
    public void setBuildCorner2(Location loc) { this.buildCorner2 = loc; }
}
