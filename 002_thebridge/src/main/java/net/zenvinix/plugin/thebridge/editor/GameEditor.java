package net.zenvinix.plugin.thebridge.editor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Tracks editing sessions by player UUID; there is at most one per player.
 */
public class GameEditor {

    private static final Map<UUID, GameEdit> activeEdits = new HashMap<>();

    public static boolean isEditing(Player player) {
        return activeEdits.containsKey(player.getUniqueId());
    }

    public static GameEdit getEdit(Player player) {
        return activeEdits.get(player.getUniqueId());
    }

    /**
     * Replaces any running session for the player without restoring its inventory first.
     */
    public static void startEditing(Player player, String gameName) {
        GameEdit edit = new GameEdit(player, gameName);
        activeEdits.put(player.getUniqueId(), edit);
        edit.giveHotbar();
        player.sendMessage("" + ChatColor.GREEN + "[TheBridge] You are now editing game '" + gameName + "'. Use your hotbar items to configure the arena!");
    }

    /**
     * Does nothing when the player is not editing.
     */
    public static void stopEditing(Player player) {
        // The entry is removed before the restore, so the player counts as no longer editing while
        // the inventory is being put back.
        GameEdit edit = activeEdits.remove(player.getUniqueId());
        if (edit != null) {
            edit.restoreInventory();
            player.sendMessage("" + ChatColor.YELLOW + "[TheBridge] Exited edit mode.");
        }
    }
}
