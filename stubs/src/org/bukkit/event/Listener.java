// Stand-in of the Bukkit API's Listener; no registry serves the real one.
package org.bukkit.event;

public interface Listener {
}
