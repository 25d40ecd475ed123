// Stand-in of the Bukkit API's Plugin; no registry serves the real one.
package org.bukkit.plugin;

public interface Plugin {
}
