// Stand-in for the Bukkit API: org.bukkit.scheduler.BukkitScheduler (implemented by standin.StandInScheduler).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Sync tasks run on server ticks; delays and periods are in ticks. Task ids are above 0. */
public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    /** Unknown or finished ids are ignored. */
    void cancelTask(int taskId);

    void cancelTasks(Plugin plugin);

    boolean isQueued(int taskId);
}
