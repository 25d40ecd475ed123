// Stand-in of the Bukkit API's BarColor; no registry serves the real one.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
