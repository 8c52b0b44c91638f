// Stand-in for Bukkit's scheduler: a tick clock that only the console's "wait" (and tests) move on.
// Due tasks run in order on one thread, the "asynchronous" ones too, so every run repeats exactly.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    static class Task {
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTask(Plugin plugin, Runnable task) {
        schedule(task, 0, 0);
    }

    /** A task with delay 0 runs on the next tick; a period of 0 runs it once. */
    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + delay, period);
        tasks.add(task);
        return task;
    }

    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            List<Task> due = new ArrayList<>();
            for (Task task : tasks) {
                if (task.due <= tick) due.add(task);
            }
            due.sort(Comparator.comparingLong(task -> task.due));
            for (Task task : due) {
                if (task.cancelled) continue;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    // Only a line and trace here; Bukkit logs a warning naming the plug-in.
                    Bukkit.out.println("[Server] Task threw an exception");
                    e.printStackTrace(Bukkit.out);
                }
                if (task.period > 0) task.due = tick + task.period;
                else task.cancelled = true;
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
