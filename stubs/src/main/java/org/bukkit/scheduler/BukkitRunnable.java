// Stand-in for Bukkit's BukkitRunnable: a task that schedules itself and can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitScheduler.Task task;

    public void cancel() {
        task.cancelled = true;
    }

    public void runTaskLater(Plugin plugin, long delay) {
        task = Bukkit.getScheduler().schedule(this, delay, 0);
    }

    /**
     * Runs on the scheduler's one thread, unlike Bukkit, which runs asynchronous tasks off the
     * main thread.
     */
    public void runTaskLaterAsynchronously(Plugin plugin, long delay) {
        runTaskLater(plugin, delay);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().schedule(this, delay, period);
    }
}
