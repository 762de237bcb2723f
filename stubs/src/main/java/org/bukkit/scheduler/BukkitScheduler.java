// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs tasks on server ticks: tick() advances one tick and runs, in order, the tasks that are due. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    /**
     * The server rejects a null task, a null plugin or a disabled plugin with an exception, but
     * this stub checks none of these.
     */
    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, -1);
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1).getTaskId();
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, currentTick, -1);
        // This task is never added to the list, so cancelTasks cannot reach it, unlike on the
        // server.
        new Thread(task, "async task " + scheduled.getTaskId()).start();
        return scheduled;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> {
            if (task.getOwner() == plugin) task.cancel();
            return task.getOwner() == plugin;
        });
    }

    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask task : tasks) {
                if (task.nextRun <= currentTick) due.add(task);
            }
        }
        for (BukkitTask task : due) {
            if (task.isCancelled()) continue;
            task.task.run();
            synchronized (this) {
                if (task.period > 0) task.nextRun = currentTick + task.period;
                else tasks.remove(task);
            }
        }
    }
}
