/*
 * Non-cancellable Bukkit event naming the player and the start and end locations of a finished
 * random teleport. One static HandlerList is returned by both getHandlers and getHandlerList, as
 * Bukkit requires of every event. The locations are stored as given, not copied.
 */
package jn.willfrydev.xrtp.api;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Se lanza después de un RTP con éxito.
 */
public class PostRtpEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Location from;
    private final Location to;

    public PostRtpEvent(Player player, Location from, Location to) {
        this.player = player;
        this.from = from;
        this.to = to;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
