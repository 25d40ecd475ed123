// Stand-in of the Bukkit API's BukkitRunnable, and of the scheduler: due tasks run once per tick, when the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private static final List<BukkitRunnable> TASKS = new ArrayList<>();
    private static long currentTick;
    private long nextTick;
    private long period;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        nextTick = currentTick + Math.max(1, delay);
        this.period = Math.max(1, period);
        TASKS.add(this);
    }

    public void cancel() {
        TASKS.remove(this);
    }

    /** Stand-in only: the server runs that many ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(TASKS)) {
                if (task.nextTick > currentTick || !TASKS.contains(task)) continue;
                task.nextTick += task.period;
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
