// Stand-in server: the scheduler (org.bukkit.scheduler.BukkitScheduler), driven by ticks only.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Time passes only in tick(); a task with delay 0 (or 1) runs on the next tick. */
public class StandInScheduler implements BukkitScheduler {
    private static final class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    private final Logger logger;
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private long currentTick;
    private int nextId = 1;

    public StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // No check that the plug-in is enabled, unlike Bukkit, which throws
        // IllegalPluginAccessException when a disabled plug-in schedules a task.
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.put(task.id, task);
        return task.id;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0); }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, 0); }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(1, period)); }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Iterator<Task> it = tasks.values().iterator(); it.hasNext();) {
            if (it.next().plugin == plugin) {
                it.remove();
            }
        }
    }

    @Override
    public boolean isQueued(int taskId) { return tasks.containsKey(taskId); }

    public long getCurrentTick() { return currentTick; }

    /** Advances one tick and runs the tasks due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<Task>();
        for (Task task : tasks.values()) {
            if (task.nextRun <= currentTick) {
                due.add(task);
            }
        }
        for (Task task : due) {
            if (tasks.get(task.id) != task) {
                continue; // cancelled by a task that ran before it
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task.id);
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "Task #" + task.id + " for " + task.plugin + " generated an exception", t);
            }
        }
    }
}
