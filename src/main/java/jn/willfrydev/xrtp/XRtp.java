/*
 * Bukkit plug-in entry point: onEnable copies default config.yml, lang.yml and menu.yml into the
 * data folder when they are absent, and loads them. It then makes one RtpCommand both the executor
 * and the tab completer of /rtp, gives that same instance to RtpMenuListener, and initialises
 * XRtpAPI last. The load methods replace lang and menuConfig with new objects, so readers must
 * fetch them through the getters after a reload. getCooldowns returns the live map itself, so
 * callers change the plug-in's state.
 */
package jn.willfrydev.xrtp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jn.willfrydev.xrtp.api.XRtpAPI;
import jn.willfrydev.xrtp.commands.RtpCommand;
import jn.willfrydev.xrtp.listeners.RtpMenuListener;
import jn.willfrydev.xrtp.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class XRtp extends JavaPlugin {

    /**
     * Player name to the time in ms when the cooldown ends.
     */
    private final Map<String, Long> cooldowns = new HashMap<>();
    private FileConfiguration lang;
    private FileConfiguration menuConfig;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadLangConfig();
        loadMenuConfig();

        // Un solo RtpCommand: el executor de /rtp y el listener del menú comparten sus boss bars.
        RtpCommand rtpCommand = new RtpCommand(this);
        // getCommand gives null when plugin.yml declares no rtp command, and the next line would
        // then throw.
        PluginCommand command = getCommand("rtp");
        command.setExecutor(rtpCommand);
        command.setTabCompleter(rtpCommand);
        Bukkit.getPluginManager().registerEvents(new RtpMenuListener(this, rtpCommand), this);

        XRtpAPI.init(this);
    }

    public void loadLangConfig() {
        lang = loadFile("lang.yml");
    }

    public void loadMenuConfig() {
        menuConfig = loadFile("menu.yml");
    }

    private FileConfiguration loadFile(String name) {
        File file = new File(getDataFolder(), name);
        // With replace set to false, a file that already exists is kept, including any edits made
        // to it.
        if (!file.exists()) saveResource(name, false);
        return YamlConfiguration.loadConfiguration(file);
    }

    public Map<String, Long> getCooldowns() {
        return cooldowns;
    }

    public FileConfiguration getLang() {
        return lang;
    }

    public FileConfiguration getMenuConfig() {
        return menuConfig;
    }

    public String getColoredPrefix() {
        return ChatUtils.translateHexCodes(lang.getString("prefix", ""));
    }
}
