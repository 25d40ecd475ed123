// Stand-in of the Bukkit API's Cancellable; no registry serves the real one.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
