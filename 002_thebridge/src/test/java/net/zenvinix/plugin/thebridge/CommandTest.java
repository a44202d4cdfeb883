/*
 * Tests of the command surface. Each test writes arenas and config through ServerFixture, starts
 * the server, and drives it with chat commands from an admin created by op and from plain players.
 * It checks the messages they receive and the files the plug-in writes. A stop followed by start
 * reloads everything from disk, which is how saved state is checked.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.World;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** /tb help, list, reload, an unknown subcommand, /bridge, and /tb remove and /tb delete. */
class CommandTest extends ServerFixture {

    @Test
    void helpListReloadAndUnknownSubcommand() throws Exception {
        start();
        StandInPlayer admin = op("admin");
        admin.chat("/tb help");
        assertTrue(got(admin, "----- TheBridge Commands -----") && got(admin, "/tb remove <name>"));
        admin.chat("/tb list");
        assertTrue(got(admin, "No games configured."), admin.received().toString());
        // No arena has been written yet, so the server restarts after writeArena to load the new
        // game.
        stop();

        writeArena("arena", 2, 2);
        start();
        admin = op("admin");
        StandInPlayer bob = server.join("bob");
        bob.chat("/tb join arena");
        admin.clearReceived();
        admin.chat("/bridge list");
        // "1/4" traces as two teams of two places each, with bob in one of them.
        assertTrue(got(admin, "- arena§7 | Status: §aWaiting§7 | Players: §b1/4"), admin.received().toString());

        // A player without the admin permission gets nothing for an admin subcommand.
        bob.clearReceived();
        bob.chat("/tb list");
        assertEquals(0, bob.received().size(), bob.received().toString());

        Path config = dataFolder().toPath().resolve("config.yml");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // The file is edited on disk while the server runs. The next /tb nonsense still prints the
        // old text, and only /tb reload picks up the new message and colour name.
        Files.write(config, text.replace("Incorrect use of the command.", "Nope.").replace("ColorName: Red", "ColorName: Crimson")
                .getBytes(StandardCharsets.UTF_8));
        admin.chat("/tb nonsense");
        assertTrue(got(admin, "Incorrect use of the command. Try /tb help."));
        admin.chat("/tb reload");
        assertTrue(got(admin, "[TheBridge] Configuration reloaded!"));
        admin.clearReceived();
        admin.chat("/tb nonsense");
        assertTrue(got(admin, "Nope. Try /tb help."), admin.received().toString());
        admin.chat("/tb reload"); // the colours of config.yml, once each
        // With bob, the admin fills two of the four places, which starts the countdown. At 20
        // ticks a second, 11 seconds outlast it, so the sidebar shows team names from the reloaded
        // colours.
        admin.chat("/tb join arena");
        server.tick(20 * 11);
        assertTrue(((standin.SimpleScoreboard) bob.getScoreboard()).sidebarLines().toString().contains("Crimson: "));
    }

    @Test
    void removeDeletesTheGameEverywhere() throws Exception {
        // The two games differ in size (four teams and two teams), so removing one cannot be
        // confused with removing the other.
        writeArena("old", 4, 1);
        writeArena("other", 2, 1);
        start();
        StandInPlayer admin = op("admin");
        admin.chat("/tb remove nope");
        assertTrue(got(admin, "Game 'nope' doesn't exist!"));
        admin.chat("/tb remove old");
        assertTrue(got(admin, "Game 'old' has been deleted!"));
        admin.chat("/tb delete other");
        assertTrue(got(admin, "Game 'other' has been deleted!"));
        admin.clearReceived();
        admin.chat("/tb list");
        assertTrue(got(admin, "No games configured."));
        // Removal is checked on disk: both the game's own file and its entry in the games list of
        // data.yml are gone.
        assertFalse(new File(dataFolder(), "data/games/old.yml").exists());
        assertTrue(yaml("data.yml").getStringList("games").isEmpty());

        // A new game of the old name is saved with its own two teams only.
        admin.chat("/tb create old");
        // Slot 1 of the Set Team Size menu gives two teams. The tool uses that follow mark the
        // arena on the clicked blocks.
        admin.click(1, false);
        admin.closeInventory();
        World w = server.getWorld("world");
        admin.use(8, true, w.getBlockAt(0, 100, 0));
        admin.use(3, true, w.getBlockAt(10, 100, 0));
        admin.use(2, true, w.getBlockAt(9, 101, 2));
        admin.use(4, true, w.getBlockAt(9, 101, -2));
        admin.use(5, true, w.getBlockAt(8, 101, 0));
        // Opening the settings needs no block, and slot 34 of that menu saves the game and ends
        // edit mode.
        admin.use(0, true, null);
        admin.click(34, false);
        // The deleted "old" had four teams, so a count of two shows none of them came back under
        // the reused name.
        assertEquals(2, yaml("data/games/old.yml").getConfigurationSection("game.teams").getKeys(false).size());
        stop();
        // The restart reloads the new game from its file, and it shows up with no players yet.
        start();
        admin = op("admin");
        admin.chat("/tb list");
        assertTrue(got(admin, "- old§7 | Status: §aWaiting§7 | Players: §b0/2"), admin.received().toString());
    }
}
