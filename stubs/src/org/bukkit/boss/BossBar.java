// Stand-in of the Bukkit API's BossBar: its players print its title and progress as they change.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;

    public BossBar(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
        players.forEach(this::show);
    }

    /**
     * No check of the 0.0 to 1.0 range here, unlike Bukkit, which throws IllegalArgumentException
     * outside it.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        players.add(player);
        show(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
        player.see("boss bar removed");
    }

    private void show(Player player) {
        player.see(String.format("boss bar: %s (%.0f%%)", title, progress * 100));
    }
}
