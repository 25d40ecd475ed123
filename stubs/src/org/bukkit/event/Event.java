// Stand-in of the Bukkit API's Event; no registry serves the real one.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
