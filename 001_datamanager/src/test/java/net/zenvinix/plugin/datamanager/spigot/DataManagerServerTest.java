/*
 * Checks that a Spigot plug-in loaded beside the DataManager build receives the DataManager in its
 * listener. The test builds a class folder holding only OtherPlugin.class and a plugin.yml, then
 * runs both folder orders, each on a new server. Passing the two orders shows that the result
 * comes from plugin.yml and not from the order the folders are given.
 */
package net.zenvinix.plugin.datamanager.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** The stand-in server loads the built plug-in beside another one, whose listener gets the DataManager. */
class DataManagerServerTest {

    @TempDir
    Path tmp;

    @Test
    void anotherPluginsListenerGetsTheDataManagerWhicheverIsNamedFirst() throws Exception {
        Path other = tmp.resolve("other");
        Path classFile = other.resolve(OtherPlugin.class.getName().replace('.', '/') + ".class");
        Files.createDirectories(classFile.getParent());
        // The path is relative to this class's package, so the class file is copied into the
        // matching package path under the folder.
        try (InputStream in = getClass().getResourceAsStream("OtherPlugin.class")) {
            Files.copy(in, classFile);
        }
        // Bukkit's loadbefore key makes Other load ahead of DataManager, so its listener is in
        // place when DataManager's onEnable fires the event.
        Files.write(other.resolve("plugin.yml"), ("name: Other\nversion: '1'\nmain: " + OtherPlugin.class.getName()
                + "\nloadbefore: [DataManager]\n").getBytes(StandardCharsets.UTF_8));
        File dataManager = new File("target/classes");

        for (File[] order : new File[][] {{other.toFile(), dataManager}, {dataManager, other.toFile()}}) {
            // Every order gets a new server over the same folder, so nothing registered in the
            // first run carries over.
            StandInServer server = new StandInServer(tmp.resolve("server").toFile());
            server.loadPlugins(order);
            Plugin plugin = server.getPluginManager().getPlugin("Other");
            // The field is read by reflection because OtherPlugin came from its own folder's
            // loader, not from this test's classpath.
            Object received = plugin.getClass().getField("received").get(plugin);
            // When no event arrives, this passes null rather than throwing, so the assertion fails
            // with the expected name shown.
            assertEquals("net.zenvinix.plugin.datamanager.spigot.DataManager", received == null ? null : received.getClass().getName());
            server.stop();
        }
    }
}
