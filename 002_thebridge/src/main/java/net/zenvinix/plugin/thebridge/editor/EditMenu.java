/*
 * Builds the editor's tool items and its setup dashboard inventory. Every item comes from
 * createStack, which looks materials up by name and falls back to a second name and then stone, so
 * a name the running server lacks does not stop item creation. getItem gives the named, lored tool
 * for an EditItem; createDashboardMenu reads a GameEdit and shows one wool tile per setup step,
 * green when done and red when not, plus the save tool.
 */
package net.zenvinix.plugin.thebridge.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EditMenu {

    /**
     * Each case builds a one-item stack, then sets a bold coloured name and grey lore before
     * returning it. BUILD_CORNER_2 has no case and falls through to the plain stick below.
     */
    public static ItemStack getItem(EditItem editItem) {
        switch (editItem) {
            case LOBBY_SPAWN: {
                // matchMaterial returns null for a name this server does not know, so NETHER_STAR
                // is tried next.
                ItemStack item = createStack("BEACON", "NETHER_STAR");
                ItemMeta meta = item.getItemMeta();
                // The leading empty string makes the first + a string concatenation, so the
                // ChatColor codes join into one text.
                meta.setDisplayName("" + ChatColor.GREEN + ChatColor.BOLD + "Set Lobby Spawn");
                meta.setLore(Arrays.asList("" + ChatColor.GRAY + "Right-click to set the main waiting lobby location."));
                item.setItemMeta(meta);
                return item;
            }
            case RED_SPAWN: {
                ItemStack item = createStack("RED_BED", "RED_WOOL");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Set Red Spawn");
                meta.setLore(Arrays.asList("" + ChatColor.GRAY + "Right-click to set Red Team's spawn and cage position."));
                item.setItemMeta(meta);
                return item;
            }
            case BLUE_SPAWN: {
                ItemStack item = createStack("BLUE_BED", "BLUE_WOOL");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.BLUE + ChatColor.BOLD + "Set Blue Spawn");
                meta.setLore(Arrays.asList("" + ChatColor.GRAY + "Right-click to set Blue Team's spawn and cage position."));
                item.setItemMeta(meta);
                return item;
            }
            case RED_GOAL: {
                ItemStack item = createStack("RED_STAINED_GLASS", "RED_WOOL");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.DARK_RED + ChatColor.BOLD + "Set Red Goal Portal");
                meta.setLore(Arrays.asList(
                        "" + ChatColor.GRAY + "Right-click block to set Red Goal Corner 1.",
                        "" + ChatColor.GRAY + "Left-click block to set Red Goal Corner 2."
                ));
                item.setItemMeta(meta);
                return item;
            }
            case BLUE_GOAL: {
                ItemStack item = createStack("BLUE_STAINED_GLASS", "BLUE_WOOL");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.DARK_BLUE + ChatColor.BOLD + "Set Blue Goal Portal");
                meta.setLore(Arrays.asList(
                        "" + ChatColor.GRAY + "Right-click block to set Blue Goal Corner 1.",
                        "" + ChatColor.GRAY + "Left-click block to set Blue Goal Corner 2."
                ));
                item.setItemMeta(meta);
                return item;
            }
            case BUILD_CORNER_1: {
                // One tool stands for both build corners: its lore names right-click for corner 1
                // and left-click for corner 2.
                ItemStack item = createStack("GOLDEN_AXE", "WOODEN_AXE");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.YELLOW + ChatColor.BOLD + "Set Build Bounds");
                meta.setLore(Arrays.asList(
                        "" + ChatColor.GRAY + "Right-click block to set Build Corner 1.",
                        "" + ChatColor.GRAY + "Left-click block to set Build Corner 2."
                ));
                item.setItemMeta(meta);
                return item;
            }
            case MAIN_MENU: {
                ItemStack item = createStack("CHEST", "CHEST");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.GOLD + ChatColor.BOLD + "Editor Setup Dashboard");
                meta.setLore(Arrays.asList("" + ChatColor.GRAY + "Right-click to view game setup progress and options."));
                item.setItemMeta(meta);
                return item;
            }
            case SAVE_EXIT: {
                ItemStack item = createStack("EMERALD", "EMERALD");
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("" + ChatColor.GREEN + ChatColor.BOLD + "Save & Exit Editor");
                meta.setLore(Arrays.asList("" + ChatColor.GRAY + "Right-click to save all setup locations and exit edit mode."));
                item.setItemMeta(meta);
                return item;
            }
        }
        // Reached for an EditItem with no case above, which in this switch is only BUILD_CORNER_2.
        return new ItemStack(Material.STICK);
    }

    /**
     * Builds a new 27-slot inventory (three rows of nine) with no holder on every call, so the
     * tiles show the session's state at that moment and do not update later.
     */
    public static Inventory createDashboardMenu(GameEdit edit) {
        // Status tiles sit in the middle row at slots 10, 11, 13, 14 and 16; the save tool goes in
        // slot 26, the last slot of the bottom row.
        Inventory inv = Bukkit.createInventory(null, 27, "" + ChatColor.DARK_GRAY + "TheBridge Setup Dashboard");

        // Red Team Options
        inv.setItem(10, createStatusItem("Red Team Spawn", edit.getRedSpawn() != null));
        // A goal region counts as configured only when both of its corners are set, while a spawn
        // needs just a non-null Location.
        inv.setItem(11, createStatusItem("Red Team Goal Region", edit.hasRedGoal()));

        // Blue Team Options
        inv.setItem(13, createStatusItem("Blue Team Spawn", edit.getBlueSpawn() != null));
        inv.setItem(14, createStatusItem("Blue Team Goal Region", edit.hasBlueGoal()));

        // Global Config Options
        inv.setItem(16, createStatusItem("Lobby Spawn", edit.getLobbySpawn() != null));

        // Save & Exit
        inv.setItem(26, getItem(EditItem.SAVE_EXIT));

        return inv;
    }

    /**
     * Lime wool when configured, red otherwise; WOOL is the second name createStack tries if the
     * coloured one is unknown. The name and the single Status lore line take green or red to
     * match.
     */
    private static ItemStack createStatusItem(String label, boolean configured) {
        ItemStack item = createStack(configured ? "LIME_WOOL" : "RED_WOOL", "WOOL");
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName((configured ? ChatColor.GREEN : ChatColor.RED) + "" + ChatColor.BOLD + label);

        List<String> lore = new ArrayList<>();
        lore.add(configured ? ChatColor.GRAY + "Status: " + ChatColor.GREEN + "Configured" : ChatColor.GRAY + "Status: " + ChatColor.RED + "Not Set");
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Tries matName1, then matName2, then stone; the stack always holds one item.
     */
    private static ItemStack createStack(String matName1, String matName2) {
        Material mat = Material.matchMaterial(matName1);
        if (mat == null) {
            mat = Material.matchMaterial(matName2);
        }
        if (mat == null) {
            mat = Material.STONE; // safe fallback
        }
        return new ItemStack(mat);
    }
}
