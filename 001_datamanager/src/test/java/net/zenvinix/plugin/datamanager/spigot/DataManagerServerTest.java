package net.zenvinix.plugin.datamanager.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** Job D1: the stand-in server loads the built plug-in; another plug-in's listener gets the DataManager. */
class DataManagerServerTest {

    /** The plug-in's classes live in its own class loader, so this listener goes by class name. */
    public static class OtherPluginListener implements Listener {
        Object received;

        @EventHandler
        public void onEvent(Event event) throws ReflectiveOperationException {
            if (event.getClass().getName().equals("net.zenvinix.plugin.datamanager.spigot.DataManagerLoadedEvent")) {
                received = event.getClass().getMethod("getDataManager").invoke(event);
            }
        }
    }

    @TempDir
    Path tmp;

    @Test
    void enabledPluginHandsItsDataManagerToAnotherPluginsListener() {
        StandInServer server = new StandInServer(tmp.toFile());
        JavaPlugin other = new JavaPlugin() { };
        other.init(server, new PluginDescriptionFile(new ByteArrayInputStream(
                "name: Other\nversion: '1'\nmain: Other\n".getBytes(StandardCharsets.UTF_8))),
                tmp.resolve("plugins/Other").toFile(), getClass().getClassLoader(), server.getLogger());
        OtherPluginListener listener = new OtherPluginListener();
        server.getPluginManager().registerEvents(listener, other);

        server.loadPlugin(new File("target/classes"));

        assertNotNull(listener.received, "listener received a DataManager");
        assertEquals("net.zenvinix.plugin.datamanager.spigot.DataManager", listener.received.getClass().getName());
        server.stop();
    }
}
