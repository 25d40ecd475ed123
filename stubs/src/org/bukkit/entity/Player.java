// Stand-in of the Bukkit API's Player: one person on the stand-in server; it prints what it would see.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity, CommandSender {

    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Spigot spigot = new Spigot();
    private Location location;
    private boolean op;
    private InventoryView openInventory;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /**
     * Always true here; in Bukkit it turns false once the player leaves.
     */
    public boolean isOnline() {
        return true;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Ops pass every node here; in Bukkit, ops do not get a node declared with default false.
     */
    public boolean hasPermission(String node) {
        return op || Bukkit.DEFAULT_PERMISSIONS.contains(node);
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * No PlayerTeleportEvent is fired and the result is always true, unlike Bukkit, where a
     * cancelled event makes it false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        see("teleported to " + location);
        return true;
    }

    /** Stand-in only: the player walks that many blocks along x. */
    public void walk(double blocks) {
        location.add(blocks, 0, 0);
        see("walked to " + location);
    }

    @Override
    public void sendMessage(String message) {
        see(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        see("title: " + title + " | " + subtitle);
    }

    /** Particles are drawn by a game client, which the stand-in has not. */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        see("sound: " + sound);
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(this, inventory);
        see("menu opened: " + openInventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) see("  slot " + slot + ": " + inventory.getItem(slot));
        }
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /**
     * No InventoryCloseEvent is fired here, unlike Bukkit.
     */
    public void closeInventory() {
        if (openInventory != null) see("menu closed");
        openInventory = null;
    }

    public void chat(String message) {
        if (message.startsWith("/")) Bukkit.dispatchCommand(this, message.substring(1));
        else see("<" + name + "> " + message);
    }

    public Spigot spigot() {
        return spigot;
    }

    /** Stand-in only: prints one thing that the player sees, without its colour codes. */
    public void see(String line) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(line));
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            see((position == ChatMessageType.ACTION_BAR ? "action bar: " : "") + BaseComponent.toLegacyText(components));
        }
    }
}
