// Stand-in for a BungeeCord proxy: a subclass of the real abstract ProxyServer (bungeecord-api)
// with plain answers; plug-ins are loaded by the real PluginManager.
package standin.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * A proxy with no network and no players: it has a logger, a plugins folder and the real
 * PluginManager, which reads each jar's bungee.yml, gives it its own PluginClassloader and calls
 * onLoad / onEnable. Everything else answers empty or null.
 *
 * <p>Start: {@code java -cp <stubs jar and its dependencies> standin.bungee.StandInProxy [plugins folder]};
 * a line "stop" or the end of standard input stops it (onDisable).
 */
public class StandInProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("StandInProxy");
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final Set<String> channels = new LinkedHashSet<String>();
    private ConfigurationAdapter configurationAdapter;
    private ReconnectHandler reconnectHandler;

    /** Makes this the proxy instance (replacing an earlier stand-in one) with an empty plugin manager. */
    public StandInProxy(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        clearInstance();
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
    }

    /** A new proxy whose plug-ins in the folder are detected and loaded (onLoad), not yet enabled. */
    public static StandInProxy load(File pluginsFolder) {
        StandInProxy proxy = new StandInProxy(pluginsFolder);
        proxy.pluginManager.detectPlugins(pluginsFolder);
        proxy.pluginManager.loadPlugins();
        return proxy;
    }

    /** A new proxy with the plug-ins in the folder loaded and enabled, as a proxy start does. */
    public static StandInProxy start(File pluginsFolder) {
        StandInProxy proxy = load(pluginsFolder);
        proxy.pluginManager.enablePlugins();
        return proxy;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "plugins");
        StandInProxy proxy = start(folder);
        for (Plugin plugin : proxy.pluginManager.getPlugins()) {
            System.out.println("[proxy] enabled " + plugin.getDescription().getName() + " "
                    + plugin.getDescription().getVersion());
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            System.out.println("[proxy] only \"stop\" is understood");
        }
        proxy.stop();
    }

    // ProxyServer.setInstance accepts one instance per JVM; a test may start a fresh proxy.
    private static void clearInstance() {
        try {
            Field field = ProxyServer.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reset ProxyServer.instance", e);
        }
    }

    @Override
    public String getName() {
        return "StandInProxy";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return Collections.emptyList();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return null;
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        return null;
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return Collections.emptyMap();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        return configurationAdapter;
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        this.configurationAdapter = adapter;
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        return reconnectHandler;
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        this.reconnectHandler = handler;
    }

    /** Disables every plug-in (onDisable) and drops its listeners and commands. */
    @Override
    public void stop() {
        stop("stopping");
    }

    @Override
    public void stop(String reason) {
        logger.info("Stopping: " + reason);
        for (Plugin plugin : pluginManager.getPlugins()) {
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                logger.warning("Error disabling " + plugin.getDescription().getName() + ": " + e);
            }
            pluginManager.unregisterListeners(plugin);
            pluginManager.unregisterCommands(plugin);
        }
    }

    @Override
    public void registerChannel(String channel) {
        channels.add(channel);
    }

    @Override
    public void unregisterChannel(String channel) {
        channels.remove(channel);
    }

    @Override
    public Collection<String> getChannels() {
        return Collections.unmodifiableSet(channels);
    }

    @Override
    public String getGameVersion() {
        return "";
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return null;
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return null;
    }

    /**
     * The console is null here, whereas BungeeCord returns its console sender.
     */
    @Override
    public CommandSender getConsole() {
        return null;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /**
     * The scheduler is null here, unlike BungeeCord, so a plug-in that schedules a task fails with
     * a NullPointerException.
     */
    @Override
    public TaskScheduler getScheduler() {
        return null;
    }

    @Override
    public int getOnlineCount() {
        return 0;
    }

    @Override
    public void broadcast(String message) {
        logger.info(message);
    }

    @Override
    public void broadcast(BaseComponent... message) {
        logger.info(BaseComponent.toLegacyText(message));
    }

    @Override
    public void broadcast(BaseComponent message) {
        logger.info(message.toLegacyText());
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return null;
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String partialName) {
        return Collections.emptyList();
    }

    @Override
    public Title createTitle() {
        return null;
    }

    @Override
    public Unsafe unsafe() {
        return null;
    }
}
