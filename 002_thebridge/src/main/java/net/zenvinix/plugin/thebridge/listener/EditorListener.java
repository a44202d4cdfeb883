/*
 * Bukkit listener that drives the in-world arena editor for players in edit mode. A click with a
 * named tool item is matched against the item's display name by substring. It is then routed to a
 * setter on that player's GameEdit, which also spawns a hologram marker and sends a chat
 * confirmation. Corner tools use right-click for corner 1 and left-click for corner 2. In the
 * dashboard inventory, clicks are cancelled and raw slot 26 ends editing.
 */
package net.zenvinix.plugin.thebridge.listener;

import net.zenvinix.plugin.thebridge.TheBridge;
import net.zenvinix.plugin.thebridge.editor.EditMenu;
import net.zenvinix.plugin.thebridge.editor.GameEdit;
import net.zenvinix.plugin.thebridge.editor.GameEditor;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EditorListener implements Listener {
    private final TheBridge plugin;

    public EditorListener(TheBridge plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Players outside edit mode keep normal interaction untouched.
        if (!GameEditor.isEditing(player)) return;

        ItemStack item = event.getItem();
        // Only named editor tools trigger actions
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;

        String name = item.getItemMeta().getDisplayName();
        GameEdit edit = GameEditor.getEdit(player);
        // With no edit session the event is left uncancelled and nothing happens.
        if (edit == null) return;

        // Cancelled before any name is matched, so a named item never places, breaks or uses a
        // block while editing, even when no branch below matches it.
        event.setCancelled(true);
        Action action = event.getAction();
        Block block = event.getClickedBlock();
        Location targetLoc = block != null ? block.getLocation() : player.getLocation();

        // Branches are tested in order and the first whose text appears in the name wins. The
        // spawn tools use the player's own location, so they also work when clicking air.
        if (name.contains("Set Lobby Spawn")) {
            edit.setLobbySpawn(player.getLocation());
            edit.spawnHologramMarker(player.getLocation(), "&a&l[Lobby Spawn]");
            player.sendMessage(ChatColor.GREEN + "[TheBridge] Main Lobby Spawn set to your location!");
        } 
        else if (name.contains("Set Red Spawn")) {
            edit.setRedSpawn(player.getLocation());
            edit.spawnHologramMarker(player.getLocation(), "&c&l[Red Spawn]");
            player.sendMessage(ChatColor.RED + "[TheBridge] Red Team Spawn set to your location!");
        } 
        else if (name.contains("Set Blue Spawn")) {
            edit.setBlueSpawn(player.getLocation());
            edit.spawnHologramMarker(player.getLocation(), "&9&l[Blue Spawn]");
            player.sendMessage(ChatColor.BLUE + "[TheBridge] Blue Team Spawn set to your location!");
        } 
        else if (name.contains("Set Red Goal Portal")) {
            // Goal corners need a clicked block: right-click sets corner 1 and left-click sets
            // corner 2. Air clicks fall through with only the cancel applied.
            if (action == Action.RIGHT_CLICK_BLOCK && block != null) {
                edit.setRedGoal1(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&c&l[Red Goal C1]");
                player.sendMessage(ChatColor.RED + "[TheBridge] Red Goal Corner 1 set!");
            } else if (action == Action.LEFT_CLICK_BLOCK && block != null) {
                edit.setRedGoal2(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&c&l[Red Goal C2]");
                player.sendMessage(ChatColor.RED + "[TheBridge] Red Goal Corner 2 set!");
            }
        } 
        else if (name.contains("Set Blue Goal Portal")) {
            if (action == Action.RIGHT_CLICK_BLOCK && block != null) {
                edit.setBlueGoal1(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&9&l[Blue Goal C1]");
                player.sendMessage(ChatColor.BLUE + "[TheBridge] Blue Goal Corner 1 set!");
            } else if (action == Action.LEFT_CLICK_BLOCK && block != null) {
                edit.setBlueGoal2(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&9&l[Blue Goal C2]");
                player.sendMessage(ChatColor.BLUE + "[TheBridge] Blue Goal Corner 2 set!");
            }
        } 
        else if (name.contains("Set Build Bounds")) {
            // Same corner scheme as the goals: right-click on a block sets corner 1 and left-click
            // sets corner 2.
            if (action == Action.RIGHT_CLICK_BLOCK && block != null) {
                edit.setBuildCorner1(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&e&l[Build C1]");
                player.sendMessage(ChatColor.YELLOW + "[TheBridge] Build Corner 1 set!");
            } else if (action == Action.LEFT_CLICK_BLOCK && block != null) {
                edit.setBuildCorner2(block.getLocation());
                edit.spawnHologramMarker(block.getLocation(), "&e&l[Build C2]");
                player.sendMessage(ChatColor.YELLOW + "[TheBridge] Build Corner 2 set!");
            }
        } 
        else if (name.contains("Editor Setup Dashboard")) {
            // Builds the dashboard from this session; clicks inside it are handled in
            // onInventoryClick by matching its title.
            player.openInventory(EditMenu.createDashboardMenu(edit));
        } 
        else if (name.contains("Save & Exit Editor")) {
            // Ends the session through GameEditor, the same call used when the player quits or is
            // kicked.
            GameEditor.stopEditing(player);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The cast below needs a Player, so clicks by other entities are ignored.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        if (!GameEditor.isEditing(player)) return;

        String title = event.getView().getTitle();
        // Matched by title substring, so every click in the dashboard is cancelled and its items
        // cannot be moved out. Only raw slot 26 does more: it closes the menu and ends editing.
        if (title.contains("TheBridge Setup Dashboard")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 26) {
                player.closeInventory();
                GameEditor.stopEditing(player);
            }
        }
    }
}
