// Stand-in server: the server object behind org.bukkit.Bukkit (org.bukkit.Server). Its package has one
// part on purpose: TheBridge.setupVersion then asks ForkVersionChecker (io.papermc.paper.ServerBuildInfo).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.papermc.paper.ServerBuildInfo;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    private final File root;
    private final Logger logger;
    private final StandInScheduler scheduler;
    private final StandInPluginManager pluginManager;
    private final SimpleScoreboardManager scoreboardManager = new SimpleScoreboardManager();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
    private final Map<String, StandInPlayer> known = new HashMap<String, StandInPlayer>();
    private final List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();

    /** A server in the folder root (plug-in data under root/plugins/); it becomes Bukkit's server. */
    public StandInServer(File root) {
        this.root = root;
        this.logger = newLogger("StandIn", null);
        this.scheduler = new StandInScheduler(logger);
        this.pluginManager = new StandInPluginManager(this, logger);
        createWorld("world");
        createWorld("world_nether");
        PlaceholderAPI.unregisterAll();
        Bukkit.setServer(this);
    }

    /** A logger writing "[LEVEL] [prefix] message" lines to standard error. */
    private static Logger newLogger(String name, final String prefix) {
        Logger log = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                if (prefix != null) {
                    record.setMessage("[" + prefix + "] " + record.getMessage());
                }
                super.log(record);
            }
        };
        log.setUseParentHandlers(false);
        ConsoleHandler handler = new ConsoleHandler();
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord r) {
                StringWriter out = new StringWriter();
                out.write("[" + r.getLevel() + "] " + formatMessage(r) + System.lineSeparator());
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(new PrintWriter(out));
                }
                return out.toString();
            }
        });
        log.addHandler(handler);
        return log;
    }

    public File getRoot() { return root; }

    // ---- plug-ins ----

    /** Loads one plug-in and enables it (see loadPlugins). */
    public Plugin loadPlugin(File jarOrClassesDir) {
        return loadPlugins(jarOrClassesDir).get(0);
    }

    /**
     * Loads the plug-ins as a server does, all of them first, so that each can see the others'
     * classes; then enables them in the order their plugin.yml files ask: after those named in
     * depend and softdepend, before those named in loadbefore, otherwise in load order.
     */
    public List<Plugin> loadPlugins(File... jarsOrClassesDirs) {
        List<Plugin> loaded = new ArrayList<Plugin>();
        for (File jarOrClassesDir : jarsOrClassesDirs) {
            loaded.add(load(jarOrClassesDir));
        }
        List<Plugin> left = new ArrayList<Plugin>(loaded);
        while (!left.isEmpty()) {
            Plugin next = left.get(0); // when the wishes go round in a circle: load order
            for (Plugin plugin : left) {
                if (!waitsForAnother(plugin, left)) {
                    next = plugin;
                    break;
                }
            }
            left.remove(next);
            pluginManager.enablePlugin(next);
        }
        return loaded;
    }

    /** Whether the plug-in is to be enabled after another one of those left. */
    private static boolean waitsForAnother(Plugin plugin, List<Plugin> left) {
        // A name in depend that is not among the plug-ins loaded together is ignored, and the
        // plug-in is still enabled; a real server refuses to load such a plug-in.
        PluginDescriptionFile description = plugin.getDescription();
        for (Plugin other : left) {
            if (other != plugin && (description.getDepend().contains(other.getName())
                    || description.getSoftDepend().contains(other.getName())
                    || other.getDescription().getLoadBefore().contains(plugin.getName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a plug-in as a server does: plugin.yml from the jar or class folder, the main class from
     * its own class loader, data folder root/plugins/name/; it is not enabled yet.
     */
    private Plugin load(File jarOrClassesDir) {
        try {
            PluginClassLoader loader = new PluginClassLoader(jarOrClassesDir, this);
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                loader.close();
                throw new IllegalArgumentException("No plugin.yml in " + jarOrClassesDir);
            }
            PluginDescriptionFile description;
            InputStream in = yml.openStream();
            try {
                description = new PluginDescriptionFile(in);
            } finally {
                in.close();
            }
            JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
            File dataFolder = new File(new File(root, "plugins"), description.getName());
            plugin.init(this, description, dataFolder, loader, newLogger(description.getName(), description.getName()));
            pluginManager.addPlugin(plugin);
            loaders.add(loader);
            return plugin;
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not load plug-in " + jarOrClassesDir, e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not load plug-in " + jarOrClassesDir, e);
        }
    }

    /** The loader of another plug-in whose own classes hold the class, or null. */
    PluginClassLoader pluginLoaderFor(String className, PluginClassLoader asking) {
        for (PluginClassLoader loader : loaders) {
            if (loader != asking && loader.hasOwnClass(className)) {
                return loader;
            }
        }
        return null;
    }

    /** Disables the plug-ins, the last loaded first; the players are then offline. */
    public void stop() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
        for (StandInPlayer player : online.values()) {
            player.setOnline(false);
        }
        online.clear();
        for (PluginClassLoader loader : loaders) {
            try {
                loader.close();
            } catch (IOException ignored) {
            }
        }
        PlaceholderAPI.unregisterAll();
    }

    // ---- players ----

    /**
     * A player joins: a new one (UUID from the name, world "world" at 0 64 0, main scoreboard), or
     * one who was here before with the state they left with. Fires PlayerJoinEvent, then everyone
     * gets the join message.
     */
    public StandInPlayer join(String name) {
        String key = name.toLowerCase();
        if (online.containsKey(key)) {
            throw new IllegalStateException(name + " is already online");
        }
        StandInPlayer player = known.get(key);
        if (player == null) {
            player = new StandInPlayer(this, name, new Location(getWorld("world"), 0, 64, 0));
            known.put(key, player);
        }
        player.setOnline(true);
        online.put(key, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        pluginManager.callEvent(event);
        broadcastMessage(event.getJoinMessage());
        return player;
    }

    /** The player leaves: PlayerQuitEvent (still online during it), then the others get the quit message. */
    public void quit(Player player) {
        StandInPlayer p = (StandInPlayer) player;
        if (!p.isOnline()) {
            return;
        }
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game");
        pluginManager.callEvent(event);
        online.remove(p.getName().toLowerCase());
        p.setOnline(false);
        broadcastMessage(event.getQuitMessage());
    }

    /** PlayerKickEvent; unless cancelled the player sees "[kick] reason" and quits. */
    public void kick(Player player, String reason) {
        StandInPlayer p = (StandInPlayer) player;
        if (!p.isOnline()) {
            return;
        }
        PlayerKickEvent event = new PlayerKickEvent(p, reason);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            p.receive("[kick] " + event.getReason());
            quit(p);
        }
    }

    /** Sends a chat line to every online player and the log; null sends nothing. */
    public void broadcastMessage(String message) {
        if (message == null) {
            return;
        }
        logger.info(message);
        for (StandInPlayer p : new ArrayList<StandInPlayer>(online.values())) {
            p.sendMessage(message);
        }
    }

    @Override
    public Player getPlayerExact(String name) { return name == null ? null : online.get(name.toLowerCase()); }

    /** The player of that name, else the online player whose name starts with it (shortest first). */
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null || name == null) {
            return exact;
        }
        Player found = null;
        for (StandInPlayer p : online.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length())) {
                found = p;
            }
        }
        return found;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<StandInPlayer>(online.values())); }

    // ---- commands ----

    /**
     * Runs a command line (a leading "/" is dropped) as the plug-in declaring the command or alias:
     * onCommand(sender, command, label, args). When it returns false the usage from plugin.yml is
     * sent. Returns false for an unknown command.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        // A "plugin:command" label is compared as it stands, so it matches only a name or alias
        // spelled that way, unlike a real server, which accepts the plug-in name as a prefix.
        String label = parts[0];
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (!plugin.isEnabled()) {
                continue;
            }
            for (Map.Entry<String, Map<String, Object>> c : plugin.getDescription().getCommands().entrySet()) {
                List<String> aliases = PluginDescriptionFile.stringList(c.getValue().get("aliases"));
                if (!c.getKey().equalsIgnoreCase(label) && !containsIgnoreCase(aliases, label)) {
                    continue;
                }
                Object usage = c.getValue().get("usage");
                Command command = new Command(c.getKey(), aliases, usage == null ? null : usage.toString());
                // The command's permission from plugin.yml is not checked here, unlike Bukkit's
                // PluginCommand, which sends the permission message and skips the executor.
                try {
                    if (!plugin.onCommand(sender, command, label, args) && usage != null) {
                        for (String usageLine : usage.toString().replace("<command>", label).split("\n")) {
                            sender.sendMessage(usageLine);
                        }
                    }
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin "
                            + plugin.getDescription().getFullName(), t);
                    sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The default a loaded plug-in's plugin.yml declares for the permission, or null. */
    String permissionDefault(String permission) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            String declared = plugin.getDescription().getPermissionDefaults().get(permission.toLowerCase());
            if (declared != null) {
                return declared;
            }
        }
        return null;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // ---- time ----

    /** Advances the scheduler n ticks, running the due tasks of each tick in order. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
        }
    }

    // ---- worlds ----

    @Override
    public World getWorld(String name) { return name == null ? null : worlds.get(name.toLowerCase()); }

    /** The world of that name, made (empty) when it does not exist yet. */
    public World createWorld(String name) {
        World world = getWorld(name);
        if (world == null) {
            world = new StandInWorld(this, name);
            worlds.put(name.toLowerCase(), world);
        }
        return world;
    }

    @Override
    public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }

    // ---- the rest of Server ----

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public SimpleScoreboardManager getScoreboardManager() { return scoreboardManager; }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) { return new SimpleInventory(holder, size, title); }

    @Override
    public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) { return new SimpleInventory(holder, type, title); }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public String getVersion() { return "StandIn (MC: " + ServerBuildInfo.buildInfo().minecraftVersionId() + ")"; }
}
