// Stand-in of the Bukkit API's Bukkit class, and of the server state behind it; no registry serves the real one.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;

public final class Bukkit {

    // Stand-in only: what the server fills in when it makes its worlds and loads plugin.yml.
    public static final Map<String, World> WORLDS = new HashMap<>();
    public static final Map<String, PluginCommand> COMMANDS = new HashMap<>();
    public static final Set<String> DEFAULT_PERMISSIONS = new HashSet<>();

    private static final PluginManager PLUGIN_MANAGER = new PluginManager();
    private static final CommandSender CONSOLE = message -> System.out.println("[Server] " + ChatColor.stripColor(message));

    private Bukkit() {
    }

    public static World getWorld(String name) {
        return WORLDS.get(name);
    }

    public static PluginCommand getPluginCommand(String name) {
        return COMMANDS.get(name.toLowerCase());
    }

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }

    /**
     * The owner is ignored here, unlike Bukkit, where the inventory keeps it as its holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    /**
     * Colour and style are dropped here; Bukkit's bar keeps both.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(title);
    }

    /**
     * The id and name are ignored here, unlike Bukkit, whose profile carries both.
     */
    public static PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
        return new PlayerProfile.Stored();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown or incomplete command, see below for error");
            sender.sendMessage(commandLine + "<--[HERE]");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
