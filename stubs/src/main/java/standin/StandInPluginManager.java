// Stand-in server: the plugin manager (org.bukkit.plugin.PluginManager): loaded plug-ins and event dispatch.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }

    private final StandInServer server;
    private final Logger logger;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public StandInPluginManager(StandInServer server, Logger logger) {
        this.server = server;
        this.logger = logger;
    }

    /**
     * Takes the @EventHandler methods with one Event parameter, of the listener's class and its
     * superclasses; within a class they are taken by name, so the order is always the same.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // No check that the plug-in is enabled, unlike Bukkit, which throws
        // IllegalPluginAccessException when a disabled plug-in registers a listener.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, new Comparator<Method>() {
                @Override
                public int compare(Method a, Method b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (Method m : methods) {
                EventHandler annotation = m.getAnnotation(EventHandler.class);
                if (annotation == null || m.isBridge() || m.isSynthetic()) {
                    continue;
                }
                if (m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    logger.severe(plugin.getName() + " tried to register an invalid EventHandler " + m);
                    continue;
                }
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m, annotation));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        List<Handler> snapshot = new ArrayList<Handler>(handlers);
        for (EventPriority priority : EventPriority.values()) {
            for (Handler h : snapshot) {
                if (h.annotation.priority() != priority || !h.method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (h.annotation.ignoreCancelled() && event instanceof Cancellable
                        && ((Cancellable) event).isCancelled()) {
                    continue;
                }
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                            + h.plugin.getDescription().getFullName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    /** The loaded plug-ins in load order. */
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /** The stand-in counts PlaceholderAPI as present and enabled. */
    @Override
    public boolean isPluginEnabled(String name) {
        // Bukkit gives true only for a plug-in that is loaded and enabled; here
        // getPlugin("PlaceholderAPI") still returns null unless such a plug-in was added.
        if ("PlaceholderAPI".equals(name)) {
            return true;
        }
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Adds a loaded plug-in (not yet enabled). */
    public void addPlugin(Plugin plugin) {
        if (plugins.containsKey(plugin.getName())) {
            throw new IllegalArgumentException("A plug-in named " + plugin.getName() + " is already loaded");
        }
        plugins.put(plugin.getName(), plugin);
    }

    /** Runs onEnable; a plug-in whose onEnable throws is logged and disabled again. */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        // Unlike Bukkit, no PluginEnableEvent is fired after onEnable, so listeners for that event
        // never run here.
        logger.info("Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
            disablePlugin(plugin);
        }
    }

    /** Runs onDisable once, then drops the plug-in's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        // Unlike Bukkit, no PluginDisableEvent is fired before the plug-in's listeners and tasks
        // are dropped.
        logger.info("Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        for (Iterator<Handler> it = handlers.iterator(); it.hasNext();) {
            if (it.next().plugin == plugin) {
                it.remove();
            }
        }
        server.getScheduler().cancelTasks(plugin);
    }
}
