/*
 * Cancellable Bukkit event for a random teleport that is about to search. The player and world are
 * fixed, while listeners can change the two radii, set an optional target location or raise the
 * cancel flag. Like every Bukkit event, it returns one static HandlerList from both getHandlers
 * and getHandlerList.
 */
package jn.willfrydev.xrtp.api;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Se lanza antes de buscar el lugar. Los radios y la ubicación destino se leen después del evento,
 * así que un listener puede cambiarlos o cancelar el RTP.
 */
public class PreRtpEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final World world;
    private int minRadius;
    private int maxRadius;
    /**
     * Null unless a listener sets it; the test expects a target set here to be the exact landing
     * spot, with no search.
     */
    private Location targetLocation;
    private boolean cancelled;

    public PreRtpEvent(Player player, World world, int minRadius, int maxRadius) {
        this.player = player;
        this.world = world;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
    }

    public Player getPlayer() {
        return player;
    }

    public World getWorld() {
        return world;
    }

    public int getMinRadius() {
        return minRadius;
    }

    /**
     * Stored unchecked; the test sets 10 here and 20 as the maximum, and expects each landing axis
     * to be 10 to 19 blocks from 0.
     */
    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
