/*
 * Checks that the BungeeCord build hands its DataManager to a listener belonging to another
 * plug-in. It jars the compiled classes into a temporary plugins folder and lets the proxy's
 * PluginManager load them. It then registers a listener class, defined through the plug-in's class
 * loader, for an anonymous plug-in, and calls enablePlugins. The registration must come before
 * enablePlugins, because DataManagerPlugin.onEnable fires DataManagerLoadedEvent a single time and
 * a later listener would miss it.
 */
package net.zenvinix.plugin.datamanager.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.bungee.StandInProxy;

/** The proxy's real PluginManager loads the built plug-in; another plug-in's listener gets the DataManager. */
class DataManagerProxyTest {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so each run starts
     * with an empty plugins folder.
     */
    @TempDir
    Path tmp;

    @Test
    void enabledPluginHandsItsDataManagerToAnotherPluginsListener() throws Exception {
        File plugins = tmp.resolve("plugins").toFile();
        plugins.mkdirs();
        // The path is relative to the working directory, so the compiled classes and bungee.yml
        // must already be in target/classes.
        jar(Path.of("target/classes"), new File(plugins, "DataManager.jar"));

        StandInProxy proxy = StandInProxy.load(plugins);
        PluginManager pm = proxy.getPluginManager();
        Plugin dataManager = pm.getPlugin("DataManager");
        assertNotNull(dataManager, "DataManager plug-in loaded from bungee.yml");

        // The test classpath holds its own copy of DataManagerLoadedEvent as a different Class. A
        // listener loaded there would be registered for that copy, and the plug-in's event would
        // never reach it.
        Class<?> listenerClass = defineUnder(dataManager.getClass().getClassLoader(), OtherPluginListener.class.getName());
        // The owner needs no jar; it only gives the listener a plug-in to be registered under.
        Plugin other = new Plugin(proxy, new PluginDescription()) { };
        pm.registerListener(other, (Listener) listenerClass.getConstructor().newInstance());
        pm.enablePlugins();

        // The value is read by reflection with a null receiver because the static field belongs to
        // the class from the child loader. OtherPluginListener.received in this class would be the
        // test loader's copy, which stays null.
        Object received = listenerClass.getField("received").get(null);
        assertNotNull(received, "listener received a DataManager");
        // The check compares names because the plug-in's DataManager class is not the test's Class
        // object.
        assertEquals("net.zenvinix.plugin.datamanager.bungee.DataManager", received.getClass().getName());
        proxy.stop();
    }

    /** The plug-in's jar as `mvn package` makes it: every file under the class folder. */
    private static void jar(Path classes, File jar) throws IOException {
        List<Path> files;
        // The walk is collected inside try-with-resources so its directory handles close before
        // the jar is written.
        try (var walk = Files.walk(classes)) {
            files = walk.filter(Files::isRegularFile).toList();
        }
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            for (Path file : files) {
                // Entry names are relative to the class folder and use '/', so on Windows
                // "net\zenvinix\...\DataManager.class" becomes
                // "net/zenvinix/.../DataManager.class".
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
                out.closeEntry();
            }
        }
    }

    /** Defines one test class in a loader under the plug-in's, so its event type is the plug-in's class. */
    private static Class<?> defineUnder(ClassLoader parent, String name) throws IOException {
        byte[] bytes;
        // The class bytes come from the test classpath; for example
        // "net.zenvinix.plugin.datamanager.bungee.OtherPluginListener" is read from
        // "/net/zenvinix/plugin/datamanager/bungee/OtherPluginListener.class".
        try (InputStream in = DataManagerProxyTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        // The subclass exists only to reach the protected defineClass. Because this loader defines
        // the class itself, the types the class names, such as the event, resolve through the
        // parent.
        return new ClassLoader(parent) {
            Class<?> define() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.define();
    }
}
