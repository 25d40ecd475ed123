// Stand-in of the Bukkit API's Particle; no registry serves the real one.
package org.bukkit;

public enum Particle {
    FIREWORKS_SPARK
}
