/*
 * Starts and stops the plug-in and checks the files it writes and the version line it logs to
 * standard error. Each test captures standard error around start() and restores it afterwards.
 */
package net.zenvinix.plugin.thebridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Enable picks the adapter and writes its files; disable saves them. */
class StartTest extends ServerFixture {

    /**
     * Only start() runs with System.err redirected, so the log holds the enable output; the
     * finally block restores the stream even if start() throws.
     */
    @Test
    void enableWritesFilesAndDisableSavesThem() throws Exception {
        writeArena("arena", 2, 1);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            start();
        } finally {
            System.setErr(err);
        }
        String text = log.toString("UTF-8");
        // v1_21_R1 is the key expected for the server's default version.
        assertTrue(text.contains("Your server is running version v1_21_R1"), text);
        assertTrue(server.getPluginManager().isPluginEnabled("TheBridge"));
        assertTrue(new File(dataFolder(), "config.yml").isFile());
        assertTrue(new File(dataFolder(), "data.yml").isFile());
        // The default kit is written to data.yml on the first start.
        assertEquals("IRON_SWORD", yaml("data.yml").getItemStack("Inventory.Bar.Item0").getType().name());

        // Deleting the arena file before stop() shows that disable writes it back, with the
        // max-players of 1 that writeArena gave it.
        new File(dataFolder(), "data/games/arena.yml").delete();
        stop();
        assertTrue(new File(dataFolder(), "data/games/arena.yml").isFile(), "games saved on disable");
        assertTrue(new File(dataFolder(), "playersData.yml").isFile());
        assertEquals(1, yaml("data/games/arena.yml").getInt("game.team.max-players"));
    }

    /**
     * With version 1.7.10 the plug-in is loaded but left disabled; the property is cleared in
     * finally so that later tests get the default version.
     */
    @Test
    void unknownVersionDisablesThePlugin() {
        System.setProperty("standin.version", "1.7.10");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(log, true));
            start();
            System.setErr(err);
            assertTrue(log.toString().contains("Your server version is not compatible with this plugin!"), log.toString());
            assertFalse(server.getPluginManager().isPluginEnabled("TheBridge"));
            assertNotNull(server.getPluginManager().getPlugin("TheBridge"));
        } finally {
            System.setErr(err);
            System.clearProperty("standin.version");
        }
    }
}
