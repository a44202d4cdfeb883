/*
 * Drives TheBridge's menus and editor tools the way a player would: through chat commands, clicks
 * on open-inventory slots and tool uses on blocks. Each test runs on a server that ServerFixture
 * builds fresh in a temporary folder. Results are read back from the YAML files the plug-in
 * writes, and from scoreboard sidebars, inventories, world blocks and received messages. Arenas
 * written with writeArena must exist before start(), and stop() followed by start() checks what
 * survives a disable and reload.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.SimpleScoreboard;
import standin.StandInPlayer;

/** The menus (create, play, both inventory bars) and the editor tools. */
class MenuTest extends ServerFixture {

    /**
     * Builds a two-team arena only with the create menu and the editor tools, then checks the
     * saved arena.yml and that two players can start a game in it.
     */
    @Test
    void arenaMadeWithMenusAndToolsIsSavedAndPlayable() {
        start();
        StandInPlayer admin = op("admin");
        World w = server.getWorld("world");
        admin.chat("/tb create arena");
        admin.click(1, false); // two teams
        admin.click(10, false);
        admin.click(12, false);
        admin.click(12, false); // team 2: Red, then Blue
        admin.click(32, true);
        admin.click(30, true);
        admin.click(28, true);
        // The menu shows 2 here, before the last click on slot 28; the saved game.team.max-players
        // checked below is 1.
        assertEquals("Max Players: 2", admin.getOpenInventory().getItem(28).getItemMeta().getDisplayName());
        admin.click(28, false);
        // Each tool use takes a hotbar slot and the clicked block, and the positions are chosen so
        // the saved values below can be traced back to them.
        admin.use(8, true, w.getBlockAt(0, 100, 0)); // centre
        admin.use(3, true, w.getBlockAt(10, 100, 1)); // edge
        admin.use(2, true, w.getBlockAt(9, 100, 2)); // spawn
        admin.use(4, true, w.getBlockAt(9, 100, -2)); // cage
        admin.use(5, true, w.getBlockAt(8, 100, 0)); // pit
        admin.use(0, false, null); // open settings
        admin.click(34, false);
        assertTrue(got(admin, "no longer in edit mode"));

        YamlConfiguration yml = yaml("data/games/arena.yml");
        // The edge block at x 10, with the centre at x 0, is expected to give direction POS_X and
        // a bridge border of 10.
        assertEquals("POS_X", yml.getString("game.direction"));
        assertEquals(10, yml.getInt("game.bridge.border"));
        assertEquals(2, yml.getInt("game.bridge.size.y"));
        assertEquals(1, yml.getInt("game.border"));
        assertEquals(1, yml.getInt("game.team.max-players"));
        assertEquals(100, yml.getInt("game.center.y"));
        assertEquals(8, yml.getInt("game.pit.x"));
        // Block positions become the saved coordinates: the spawn block's z 2 is stored as 2.0
        // under spawn, and the cage block's z -2 as -2.0 under respawn.
        assertEquals(2.0, yml.getDouble("game.spawn.z"));
        assertEquals(-2.0, yml.getDouble("game.respawn.z"));
        assertEquals(1, yml.getInt("game.teams.team2"));
        assertTrue(yaml("data.yml").getStringList("games").contains("arena"));

        // p2 joins first and p1 second; one tick later the game is set up, with p1 wearing a
        // leather helmet and terracotta placed on both sides of the centre, at x 10 and x -10.
        StandInPlayer p1 = server.join("p1");
        server.join("p2").chat("/tb join arena");
        p1.chat("/tb join arena");
        server.tick(1);
        assertEquals(Material.LEATHER_HELMET, p1.getInventory().getHelmet().getType());
        assertEquals(Material.RED_TERRACOTTA, w.getBlockAt(10, 99, 0).getType());
        assertEquals(Material.BLUE_TERRACOTTA, w.getBlockAt(-10, 100, 0).getType());
    }

    /**
     * The two arenas differ in team count and players per team, so each menu choice fits at most
     * one of them: "two" holds 2 × 1 = 2 players and "four" holds 4 × 2 = 8.
     */
    @Test
    void playMenuJoinsTheFittingGame() throws Exception {
        writeArena("two", 2, 1);
        writeArena("four", 4, 2);
        start();
        StandInPlayer p1 = server.join("p1"), p2 = server.join("p2"), p3 = server.join("p3");
        p1.chat("/tb play");
        p1.click(16, false); // four teams, doubles
        // The sidebar shows players over capacity, so 1/8 proves p1 went into "four".
        assertTrue(((SimpleScoreboard) p1.getScoreboard()).sidebarLines().toString().contains("1/8"));
        p2.chat("/tb play");
        p2.click(10, false); // two teams, solo
        assertTrue(((SimpleScoreboard) p2.getScoreboard()).sidebarLines().toString().contains("1/2"));
        p3.chat("/tb play");
        // No arena has two teams of two players each, so the menu reports that none is available.
        p3.click(12, false); // two teams, doubles: none
        assertTrue(got(p3, "No games available."));
    }

    /**
     * Rearranges the player's own kit in the configure menu and restarts the server, then checks
     * the saved order, the arrow refill slot and the game's time limit.
     */
    @Test
    void ownKitOrderIsUsedInTheNextGameAfterRestart() throws Exception {
        writeArena("a", 2, 1);
        start();
        StandInPlayer p = server.join("p");
        p.chat("/tb configure inventory");
        p.click(0, false);
        p.click(1, false);
        p.click(0, false); // sword and bow change places
        p.click(8, false);
        p.click(6, false); // the arrow to slot 6
        p.click(2, false); // the pickaxe taken out: the empty slots 2, 7, 8 have two sources left
        p.click(13, false);
        // stop() disables the plug-in, which saves; start() loads it afresh, so the order seen
        // later must come from disk, and the player has to join the new server again.
        stop();
        start();
        p = server.join("p");
        p.chat("/tb configure inventory");
        assertEquals("Edit Your Inventory Bar", p.getOpenInventory().getTitle());
        p.closeInventory();
        server.join("q").chat("/tb join a");
        p.chat("/tb join a");
        server.tick(1);
        // The bow and the sword keep the slots they were swapped into before the restart.
        assertEquals(Material.BOW, p.getInventory().getItem(0).getType());
        assertEquals(Material.IRON_SWORD, p.getInventory().getItem(1).getType());
        server.tick(20 * 5); // after "Fight!"
        // Emptying slot 6 lets the next refill show which slot the arrow goes to.
        p.getInventory().setItem(6, null);
        server.tick(20 * 5); // Arrow_refresh, in the player's own arrow slot
        assertEquals(Material.ARROW, p.getInventory().getItem(6).getType());
        // 1800 seconds at 20 ticks a second is 30 minutes, which runs the game past its time
        // limit, so leave then reports that p is in no game.
        server.tick(20 * 1800);
        p.chat("/tb leave");
        assertTrue(got(p, "You are not in a game."), "the time limit ended the game");
    }

    /**
     * Sets the shared kit from the bar menu, checks it during a game, and checks that it is still
     * in data.yml after a restart.
     */
    @Test
    void adminKitIsUsedAndKeptAfterRestart() throws Exception {
        writeArena("a", 2, 1);
        start();
        StandInPlayer admin = op("admin");
        // This stick in hotbar slot 0 is the item the menu later takes from slot 45.
        admin.getInventory().setItem(0, new ItemStack(Material.STICK));
        admin.chat("/tb set inventory bar");
        admin.click(45, false); // the stick from the admin's hotbar
        admin.click(6, false);
        admin.click(8, false);
        admin.click(7, false); // the arrow to slot 7
        admin.click(13, false);
        admin.closeInventory();
        admin.chat("/tb join a");
        server.join("q").chat("/tb join a");
        server.tick(20 * 5); // after "Fight!"
        admin.getInventory().setItem(7, null);
        server.tick(20 * 5); // Arrow_refresh
        assertEquals(Material.ARROW, admin.getInventory().getItem(7).getType());
        stop();
        start();
        // Saved kit slots are keyed by index under Inventory.Bar, and the stick is found under
        // Item6 after the restart.
        assertEquals(Material.STICK, yaml("data.yml").getItemStack("Inventory.Bar.Item6").getType());
    }

    /**
     * An item that only copies a tool's type and display name is used by an op who never entered
     * edit mode, and the plug-in answers with a refusal.
     */
    @Test
    void toolOutsideEditModeIsRefused() {
        start();
        StandInPlayer p = op("p");
        ItemStack tool = new ItemStack(Material.LIME_TERRACOTTA);
        ItemMeta meta = tool.getItemMeta();
        meta.setDisplayName("Set Center");
        tool.setItemMeta(meta);
        p.getInventory().setItem(0, tool);
        p.use(0, true, server.getWorld("world").getBlockAt(0, 100, 0));
        assertTrue(got(p, "You have to be in edit mode"));
    }
}
