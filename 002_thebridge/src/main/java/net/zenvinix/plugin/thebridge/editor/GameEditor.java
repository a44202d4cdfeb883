/*
 * Keeps at most one editing session per player, keyed by UUID in a static map. startEditing builds
 * a GameEdit, which snapshots the inventory, and only then hands out the tools; stopEditing
 * removes the session, writes its lobby spawn to config.yml and the live lobby setting if one was
 * set, and restores the inventory.
 */
package net.zenvinix.plugin.thebridge.editor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.ULocation;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GameEditor {

    private static final Map<UUID, GameEdit> activeEdits = new HashMap<>();

    public static boolean isEditing(Player player) {
        return activeEdits.containsKey(player.getUniqueId());
    }

    public static GameEdit getEdit(Player player) {
        return activeEdits.get(player.getUniqueId());
    }

    public static void startEditing(Player player, String gameName) {
        GameEdit edit = new GameEdit(player, gameName);
        activeEdits.put(player.getUniqueId(), edit);
        edit.giveHotbar();
        player.sendMessage("" + ChatColor.GREEN + "[TheBridge] You are now editing game '" + gameName + "'. Use your hotbar items to configure the arena!");
    }

    public static void stopEditing(Player player) {
        // Removing first means isEditing is false from here on; a player with no session gets no
        // message and nothing changes.
        GameEdit edit = activeEdits.remove(player.getUniqueId());
        if (edit != null) {
            // The lobby spawn set in the session becomes the lobby location (config.yml and the
            // one QuitGame and ResetGame use).
            Location lobby = edit.getLobbySpawn();
            if (lobby != null) {
                TheBridge plugin = TheBridge.GetPlugin();
                // All lobby keys are set before the single saveConfig call writes the file.
                plugin.getConfig().set("lobby.enabled", true);
                plugin.getConfig().set("lobby.world", lobby.getWorld().getName());
                plugin.getConfig().set("lobby.x", lobby.getX());
                plugin.getConfig().set("lobby.y", lobby.getY());
                plugin.getConfig().set("lobby.z", lobby.getZ());
                plugin.getConfig().set("lobby.yaw", lobby.getYaw());
                plugin.getConfig().set("lobby.pitch", lobby.getPitch());
                plugin.saveConfig();
                plugin.saves.lobbyLocation = new ULocation(lobby.getWorld().getName(), lobby.getX(), lobby.getY(), lobby.getZ(), lobby.getYaw(), lobby.getPitch());
            }
            // Restores the snapshot and removes the session's holograms after the lobby is stored.
            edit.restoreInventory();
            player.sendMessage("" + ChatColor.YELLOW + "[TheBridge] Exited edit mode.");
        }
    }
}
