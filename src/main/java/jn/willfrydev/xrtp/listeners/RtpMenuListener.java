/*
 * Handles clicks in the menu whose title matches the configured, colour-translated title. Every
 * click in that view is cancelled so items can't be moved. The clicked top-inventory slot is
 * looked up first among special-items entries and then among destinations entries. The first
 * special entry whose slot matches runs its action and ends handling. Otherwise the first matching
 * destination resolves its world and radii and passes them to RtpCommand.startRtp. The menu config
 * is read again on every click.
 */
package jn.willfrydev.xrtp.listeners;

import jn.willfrydev.xrtp.XRtp;
import jn.willfrydev.xrtp.commands.RtpCommand;
import jn.willfrydev.xrtp.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class RtpMenuListener implements Listener {

    private final XRtp plugin;
    private final RtpCommand rtpCommand;

    public RtpMenuListener(XRtp plugin, RtpCommand rtpCommand) {
        this.plugin = plugin;
        this.rtpCommand = rtpCommand;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        FileConfiguration menuConfig = plugin.getMenuConfig();
        String title = ChatUtils.translateHexCodes(menuConfig.getString("menu-settings.title", "RTP"));

        // The title must equal the configured one exactly after colour translation; clicks in any
        // other inventory pass through uncancelled.
        if (!event.getView().getTitle().equals(title)) return;

        // Cancelling before the top-inventory check also blocks clicks in the player's own
        // inventory while the menu is open.
        event.setCancelled(true);
        // Only clicks inside the menu itself go on; this is a reference comparison against the
        // view's top inventory.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        // Empty slots do nothing.
        if (event.getCurrentItem() == null) return;

        // getSlot is the index inside the clicked inventory, so the configured slot numbers are
        // menu positions.
        int slot = event.getSlot();

        // --- 1. BOTONES ESPECIALES (ACCIONES) ---
        ConfigurationSection special = menuConfig.getConfigurationSection("special-items");
        // Special items are checked before destinations, so a special item wins if both claim the
        // same slot.
        if (special != null) {
            for (String key : special.getKeys(false)) {
                ConfigurationSection sec = special.getConfigurationSection(key);
                if (sec == null) continue;

                // If the slots list lacks the clicked slot, the single slot key is still tried:
                // with slots [10, 11] and slot 12, a click on 12 matches.
                boolean match = false;
                // Chequear Slots (Lista)
                if (sec.contains("slots") && sec.getIntegerList("slots").contains(slot)) match = true;
                // Chequear Slot (Número único)
                else if (sec.contains("slot") && sec.getInt("slot") == slot) match = true;

                if (match) {
                    // A missing action type becomes NONE, and uppercasing makes the match
                    // case-insensitive.
                    String actionType = sec.getString("action-type", "NONE").toUpperCase();

                    if (actionType.equals("CLOSE")) {
                        player.closeInventory();
                    }
                    else if (actionType.equals("MESSAGE")) {
                        for (String msg : sec.getStringList("action-value")) {
                            player.sendMessage(ChatUtils.translateHexCodes(msg));
                        }
                        player.closeInventory();
                    }
                    else if (actionType.equals("COMMAND")) {
                        for (String cmdStr : sec.getStringList("action-value")) {
                            // The leading slash makes the chat line run as a command with the
                            // player's own permissions.
                            player.chat("/" + cmdStr.replace("%player%", player.getName()));
                        }
                        player.closeInventory();
                    }
                    else if (actionType.equals("CONSOLE")) {
                        for (String cmdStr : sec.getStringList("action-value")) {
                            // Console commands run with console permissions; %player% is replaced
                            // the same way.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmdStr.replace("%player%", player.getName()));
                        }
                        player.closeInventory();
                    }
                    // Sin action-type reconocido: la clave "close" también cierra el menú
                    else if (key.equalsIgnoreCase("close")) {
                        player.closeInventory();
                    }
                    // Handling ends after the first matching entry, even for an unknown action, so
                    // later entries and destinations are not checked.
                    return;
                }
            }
        }

        // --- 2. DESTINOS (RTP) ---
        ConfigurationSection dests = menuConfig.getConfigurationSection("destinations");
        if (dests != null) {
            for (String key : dests.getKeys(false)) {
                ConfigurationSection sec = dests.getConfigurationSection(key);
                if (sec == null) continue;

                boolean match = false;
                // Chequear Slots (Lista)
                if (sec.contains("slots") && sec.getIntegerList("slots").contains(slot)) match = true;
                // Chequear Slot (Número único)
                else if (sec.contains("slot") && sec.getInt("slot") == slot) match = true;

                if (match) {
                    String worldName = sec.getString("world");
                    World world = Bukkit.getWorld(worldName);
                    if (world == null) {
                        // The menu stays open when the world is missing.
                        player.sendMessage(ChatUtils.translateHexCodes("&cEl mundo '" + worldName + "' no existe."));
                        return;
                    }
                    // Missing radius keys read as 0.
                    int min = sec.getInt("min-radius");
                    int max = sec.getInt("max-radius");

                    // The inventory is closed before the teleport starts.
                    player.closeInventory();
                    rtpCommand.startRtp(player, world, min, max);
                    return;
                }
            }
        }
    }
}
