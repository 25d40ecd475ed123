/*
 * Runs the /rtp command: opens a configurable menu built from the menu config, reloads
 * configuration on "reload", and performs random teleports through startRtp. startRtp checks the
 * cooldown, fires a cancellable PreRtpEvent, then starts two per-tick tasks that share state
 * through one-element arrays: a search task that samples random coordinates until it finds a safe
 * spot or runs out of attempts, and a countdown task that drives the boss bar, titles and
 * particles. The countdown task teleports only once both the delay has elapsed and the search has
 * finished, then fires PostRtpEvent and records the cooldown expiry.
 */
package jn.willfrydev.xrtp.commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import jn.willfrydev.xrtp.XRtp;
import jn.willfrydev.xrtp.api.PostRtpEvent;
import jn.willfrydev.xrtp.api.PreRtpEvent;
import jn.willfrydev.xrtp.utils.ChatUtils;
import jn.willfrydev.xrtp.utils.HeadUtils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RtpCommand implements CommandExecutor, TabCompleter {

    private final XRtp plugin;
    /**
     * Boss bars currently shown, keyed by player UUID; entries are added in createBossBar and
     * removed in removeBossBar.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();

    public RtpCommand(XRtp plugin) {
        this.plugin = plugin;
    }

    /**
     * A permission node that is missing, empty or the text "false" in the config means the feature
     * is open to everyone; otherwise the player must hold that node.
     */
    private boolean checkPerm(Player p, String key) {
        String perm = plugin.getConfig().getString("permissions." + key);
        if (perm == null || perm.isEmpty() || perm.equalsIgnoreCase("false")) return true;
        return p.hasPermission(perm);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders are silently ignored; returning true keeps the server from printing
        // the command usage.
        if (!(sender instanceof Player p)) return true;

        if (!checkPerm(p, "use")) {
            sendMsg(p, "messages.no-permission", null);
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!checkPerm(p, "admin")) {
                sendMsg(p, "messages.no-permission", null);
                return true;
            }
            // Reloads the main config, then the language file, then the menu file, so the success
            // message is read from the freshly loaded language file.
            plugin.reloadConfig();
            plugin.loadLangConfig();
            plugin.loadMenuConfig();
            sendMsg(p, "messages.reload-success", null);
            return true;
        }

        openMenu(p);
        return true;
    }

    /**
     * Builds the menu in layers: destinations first, then special items, then filler, so filler
     * only lands in slots the earlier layers left empty.
     */
    private void openMenu(Player p) {
        FileConfiguration menuConfig = plugin.getMenuConfig();
        String title = ChatUtils.translateHexCodes(menuConfig.getString("menu-settings.title", "&8RTP Menu"));
        int rows = menuConfig.getInt("menu-settings.rows", 6);
        // Rows outside 1–6 fall back to 6; for example rows = 6 gives a 54-slot inventory.
        if(rows <= 0 || rows > 6) rows = 6;
        Inventory inv = Bukkit.createInventory(null, rows * 9, title);

        ConfigurationSection dests = menuConfig.getConfigurationSection("destinations");
        if (dests != null) {
            for (String key : dests.getKeys(false)) {
                ConfigurationSection sec = dests.getConfigurationSection(key);
                if(sec == null) continue;
                inv.setItem(sec.getInt("slot"), createItemFromSection(sec));
            }
        }

        ConfigurationSection special = menuConfig.getConfigurationSection("special-items");
        if (special != null) {
            for (String key : special.getKeys(false)) {
                ConfigurationSection sec = special.getConfigurationSection(key);
                if(sec == null) continue;
                ItemStack item = createItemFromSection(sec);

                // A "slots" list wins over a single "slot"; each listed slot gets its own clone so
                // the stacks are independent, and out-of-range indices are skipped.
                if (sec.contains("slots")) {
                    for (int s : sec.getIntegerList("slots")) {
                        if (s >= 0 && s < inv.getSize()) inv.setItem(s, item.clone());
                    }
                } else if (sec.contains("slot")) {
                    int slot = sec.getInt("slot");
                    if (slot >= 0 && slot < inv.getSize()) inv.setItem(slot, item);
                }
            }
        }

        boolean autoFill = menuConfig.getBoolean("filler.enabled", true);
        if (autoFill) {
            String fillerMatName = menuConfig.getString("filler.material", "BLACK_STAINED_GLASS_PANE");
            Material fillerMat;
            // Material.valueOf needs the exact enum name; an unknown name falls back to a name
            // lookup and finally to plain glass.
            try {
                fillerMat = Material.valueOf(fillerMatName);
            } catch (IllegalArgumentException e) {
                fillerMat = Material.matchMaterial("STAINED_GLASS_PANE");
                if(fillerMat == null) fillerMat = Material.GLASS;
            }

            String fillerName = menuConfig.getString("filler.name", " ");
            ItemStack fillerItem = new ItemStack(fillerMat);
            ItemMeta fillerMeta = fillerItem.getItemMeta();
            if (fillerMeta != null) {
                fillerMeta.setDisplayName(ChatUtils.translateHexCodes(fillerName));
                fillerItem.setItemMeta(fillerMeta);
            }
            // Only slots that are empty or air are filled, so items placed above are kept.
            for (int i = 0; i < inv.getSize(); i++) {
                if (inv.getItem(i) == null || inv.getItem(i).getType() == Material.AIR) inv.setItem(i, fillerItem.clone());
            }
        } else {
            // With auto-fill off, filler items are placed only where the "manual-items" entries
            // say, using the same slots-or-slot rule as special items.
            ConfigurationSection manualFillers = menuConfig.getConfigurationSection("filler.manual-items");
            if(manualFillers != null) {
                for (String key : manualFillers.getKeys(false)) {
                    ConfigurationSection sec = manualFillers.getConfigurationSection(key);
                    if (sec == null) continue;
                    ItemStack item = createItemFromSection(sec);
                    if (sec.contains("slots")) {
                        for (int s : sec.getIntegerList("slots")) {
                            if (s >= 0 && s < inv.getSize()) inv.setItem(s, item.clone());
                        }
                    } else if (sec.contains("slot")) {
                        int slot = sec.getInt("slot");
                        if (slot >= 0 && slot < inv.getSize()) inv.setItem(slot, item.clone());
                    }
                }
            }
        }
        p.openInventory(inv);
        sendMsg(p, "messages.menu-open-success", null);
    }

    /**
     * A non-empty texture takes precedence and produces a custom head; otherwise the material name
     * is looked up, defaulting to PLAYER_HEAD when absent and to BEDROCK when unknown. Name and
     * lore are colour-translated only if present.
     */
    private ItemStack createItemFromSection(ConfigurationSection sec) {
        if (sec == null) return new ItemStack(Material.AIR);
        String matName = sec.getString("material", "PLAYER_HEAD");
        String texture = sec.getString("texture");
        String name = sec.getString("name");
        List<String> lore = sec.getStringList("lore");
        ItemStack item;
        if (texture != null && !texture.isEmpty()) item = HeadUtils.getCustomHead(texture);
        else {
            Material mat = Material.matchMaterial(matName);
            if (mat == null) mat = Material.BEDROCK;
            item = new ItemStack(mat);
        }
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            if (name != null && !name.isEmpty()) meta.setDisplayName(ChatUtils.translateHexCodes(name));
            if (lore != null && !lore.isEmpty()) meta.setLore(lore.stream().map(ChatUtils::translateHexCodes).collect(Collectors.toList()));
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * The cooldown map stores an expiry time in milliseconds keyed by player name. Integer
     * division rounds down, so with 2500 ms left the player sees 2 seconds, while with 999 ms left
     * the result is 0 and the teleport proceeds.
     */
    public void startRtp(Player p, World w, int min, int max) {
        if (!checkPerm(p, "bypass-cooldown") && plugin.getCooldowns().containsKey(p.getName())) {
            Long time = plugin.getCooldowns().get(p.getName());
            if (time != null) {
                long left = (time - System.currentTimeMillis()) / 1000;
                if (left > 0) {
                    sendMsg(p, "rtp-process.cooldown.chat", Map.of("%time%", String.valueOf(left)));
                    return;
                }
            }
        }

        sendMsg(p, "rtp-process.start.chat", Map.of("%world%", w.getName()));

        // Listeners may cancel the teleport or change the radii; the values are read back from the
        // event afterwards rather than using the arguments.
        PreRtpEvent preEvent = new PreRtpEvent(p, w, min, max);
        Bukkit.getPluginManager().callEvent(preEvent);

        if (preEvent.isCancelled()) {
            sendMsg(p, "rtp-process.cancelled.chat", null);
            return;
        }


        final int finalMin = preEvent.getMinRadius();
        final int finalMax = preEvent.getMaxRadius();

        final int delaySeconds = plugin.getConfig().getInt("teleport-delay-seconds", 5);
        final BossBar bar = createBossBar(p);
        final Location startLoc = p.getLocation();

        // One-element arrays let both anonymous tasks read and write the same result, since
        // captured locals must be effectively final.
        final Location[] finalSafeLocation = {null};
        final boolean[] searchFinished = {false};

        final List<String> unsafeBlocks = plugin.getConfig().getStringList("unsafe-blocks");

        WorldBorder border = w.getWorldBorder();
        // Keeps samples 100 blocks inside the border edge: a border of size 10000 gives a limit of
        // 4900, so a max radius of 6000 becomes 4900. Sampling uses nextInt(finalMin, maxR), which
        // requires finalMin to be below maxR.
        double borderLimit = (border.getSize() / 2.0) - 100;
        int maxR = finalMax > borderLimit ? (int) borderLimit : finalMax;

        new BukkitRunnable() {
            int attempts = 0;
            // Each candidate coordinate pair counts as one attempt, whether it is rejected by the
            // border, the chunk check or the safety check.
            final int maxAttempts = plugin.getConfig().getInt("max-attempts", 100);

            @Override
            public void run() {
                if (!p.isOnline() || searchFinished[0]) {
                    cancel();
                    return;
                }

                if (attempts >= maxAttempts) {
                    searchFinished[0] = true;
                    cancel();
                    return;
                }

                // With pre-generated chunks up to 10 candidates are tried per tick; otherwise only
                // one candidate is tried per tick, because a candidate may force a chunk to load.
                int checksPerTick = plugin.getConfig().getBoolean("use-pre-generated-chunks", true) ? 10 : 1;

                for(int i = 0; i < checksPerTick; i++) {
                    attempts++;
                    // attempts counts this candidate, so exactly maxAttempts candidates are tested.
                    if(attempts > maxAttempts) {
                        searchFinished[0] = true;
                        cancel();
                        return;
                    }

                    // Each axis picks a distance between the minimum and the clamped maximum and a
                    // random sign; for example 1200 with a negative sign gives -1200.
                    int x = ThreadLocalRandom.current().nextInt(finalMin, maxR) * (ThreadLocalRandom.current().nextBoolean() ? 1 : -1);
                    int z = ThreadLocalRandom.current().nextInt(finalMin, maxR) * (ThreadLocalRandom.current().nextBoolean() ? 1 : -1);

                    // Samples are checked at a fixed height of 64, which is enough because only
                    // the horizontal position matters for the border test.
                    if(!border.isInside(new Location(w, x, 64, z))) continue;

                    // x >> 4 and z >> 4 convert block coordinates to chunk coordinates; for
                    // example x = -1200 gives chunk -75.
                    if(plugin.getConfig().getBoolean("use-pre-generated-chunks", true) && !w.isChunkGenerated(x >> 4, z >> 4)) continue;

                    int y;
                    // In the nether the roof makes the highest block useless, so the loop scans
                    // down from y = 90 to 31 for two empty blocks above a solid one. If no gap is
                    // found, the rest of this tick's checks are skipped and the search resumes on
                    // the next tick.
                    if (w.getEnvironment() == World.Environment.NETHER) {
                        y = 90;
                        boolean foundGap = false;
                        while (y > 30) {
                            if (w.getBlockAt(x, y, z).isEmpty() && w.getBlockAt(x, y + 1, z).isEmpty() && !w.getBlockAt(x, y - 1, z).isEmpty()) {
                                foundGap = true;
                                break;
                            }
                            y--;
                        }
                        if (!foundGap) return;
                    } else {
                        y = w.getHighestBlockYAt(x, z);
                    }

                    Block block = w.getBlockAt(x, y, z);
                    Block below = w.getBlockAt(x, y - 1, z);

                    // A spot is safe when the ground is solid and not liquid, the feet block is
                    // not liquid, neither block is in the unsafe-blocks list, and the ground is
                    // not any kind of leaves.
                    boolean safe = !below.isEmpty() && !below.isLiquid() && !block.isLiquid();
                    safe = safe && !unsafeBlocks.contains(below.getType().name()) && !unsafeBlocks.contains(block.getType().name());
                    safe = safe && !below.getType().name().contains("LEAVES");

                    if (safe) {
                        // The destination is one block above y, centred in the block with +0.5 on
                        // x and z.
                        Location to = new Location(w, x + 0.5, y + 1, z + 0.5);

                        // A target location set by a PreRtpEvent listener replaces the sampled
                        // spot, but only after a safe random spot has been found.
                        if(preEvent.getTargetLocation() != null) {
                            to = preEvent.getTargetLocation();
                        }

                        finalSafeLocation[0] = to;
                        searchFinished[0] = true;
                        cancel();
                        return;
                    } else if (plugin.getConfig().getBoolean("use-pre-generated-chunks", true)) {
                        return;
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        new BukkitRunnable() {
            int ticksElapsed = 0;
            // Delay in ticks at 20 per second; for example 5 seconds gives 100 ticks.
            final int targetTicks = delaySeconds * 20;

            @Override
            public void run() {
                if (!p.isOnline()) {
                    removeBossBar(p, bar);
                    cancel();
                    return;
                }

                // Moving more than half a block from the start cancels only the countdown and the
                // boss bar; the search task stops on its own when it finishes or its player goes
                // offline.
                if (plugin.getConfig().getBoolean("on-move-cancel-enabled") && startLoc.distance(p.getLocation()) > 0.5) {
                    sendMsg(p, "rtp-process.cancelled.chat", null);
                    removeBossBar(p, bar);
                    cancel();
                    return;
                }

                if (ticksElapsed < targetTicks) {
                    // Once per second the progress is the remaining seconds over the delay: with 5
                    // seconds it reads 1.0 at tick 0 and 0.8 at tick 20. Math.max avoids dividing
                    // by zero.
                    if (ticksElapsed % 20 == 0) {
                        int time = (targetTicks - ticksElapsed) / 20;
                        if (bar != null) {
                            bar.setProgress((double)time / Math.max(1, delaySeconds));
                            String bossBarText = plugin.getLang().getString("bossbar.progress-title", "&a&lRTP en %time%s...");
                            bar.setTitle(ChatUtils.translateHexCodes(bossBarText.replace("%time%", String.valueOf(time))));
                        }
                        ConfigurationSection titleSec = plugin.getLang().getConfigurationSection("rtp-process.delay.title");
                        if (titleSec != null && titleSec.getBoolean("enabled", false)) {
                            String main = titleSec.getString("main");
                            String sub = titleSec.getString("sub");
                            if (main != null && sub != null) {
                                p.sendTitle(
                                        ChatUtils.translateHexCodes(main),
                                        ChatUtils.translateHexCodes(sub.replace("%seconds%", String.valueOf(time))),
                                        0, 25, 0
                                );
                            }
                        }
                    }

                    if (ticksElapsed % 10 == 0 && plugin.getConfig().getBoolean("particles.enabled")) {
                        try {
                            Particle particle = Particle.valueOf(plugin.getConfig().getString("particles.type", "FIREWORKS_SPARK"));
                            // Invalid particle names throw from valueOf and are ignored, so a bad
                            // config value only turns particles off.
                            p.spawnParticle(particle, p.getLocation().add(0, 1, 0), 5, 0.2, 0.5, 0.2, 0);
                        } catch (Exception ignored) {}
                    }

                    ticksElapsed++;
                } else {
                    // When the delay is over but the search is still running, the task keeps
                    // waiting and shows an action-bar message once per second.
                    if (searchFinished[0]) {
                        if (finalSafeLocation[0] != null) {
                            p.teleport(finalSafeLocation[0]);
                            sendMsg(p, "rtp-process.success.chat", Map.of(
                                    "%x%", String.valueOf((int)finalSafeLocation[0].getX()),
                                    "%z%", String.valueOf((int)finalSafeLocation[0].getZ())
                            ));

                            Bukkit.getPluginManager().callEvent(new PostRtpEvent(p, startLoc, finalSafeLocation[0]));

                            // The cooldown is recorded only after a successful teleport, as an
                            // expiry time: with 60 seconds it is now plus 60000 ms. A failed
                            // search sets no cooldown.
                            plugin.getCooldowns().put(p.getName(), System.currentTimeMillis() + (plugin.getConfig().getInt("cooldown-seconds", 60) * 1000L));
                            p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                        } else {
                            sendMsg(p, "rtp-process.no-safe-location.chat", null);
                        }
                        removeBossBar(p, bar);
                        cancel();
                    } else {
                        if (ticksElapsed % 20 == 0) {
                            String msg = "&e&lGenerando terreno seguro...";
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatUtils.translateHexCodes(msg)));
                        }
                        ticksElapsed++;
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Placeholders are replaced before {prefix}, and colours are translated last so codes inside
     * placeholder values are also converted. A missing or empty language key sends nothing.
     */
    private void sendMsg(Player p, String path, Map<String, String> holders) {
        String msg = plugin.getLang().getString(path);
        if (msg == null || msg.isEmpty()) return;
        if (holders != null) {
            for (Map.Entry<String, String> e : holders.entrySet()) msg = msg.replace(e.getKey(), e.getValue());
        }
        p.sendMessage(ChatUtils.translateHexCodes(msg.replace("{prefix}", plugin.getColoredPrefix())));
    }

    /**
     * Returns null when the boss bar is disabled, when the BossBar class is absent from the
     * server, or when the colour or style name is not a valid enum constant; callers check for
     * null before using the bar.
     */
    private BossBar createBossBar(Player p) {
        if (!plugin.getLang().getBoolean("bossbar.enabled", false)) return null;
        try { Class.forName("org.bukkit.boss.BossBar"); } catch (ClassNotFoundException e) { return null; }
        try {
            String title = plugin.getLang().getString("bossbar.title", "RTP");
            String colorStr = plugin.getLang().getString("bossbar.color", "GREEN");
            String styleStr = plugin.getLang().getString("bossbar.style", "SEGMENTED_10");
            BossBar bar = Bukkit.createBossBar(ChatUtils.translateHexCodes(title), BarColor.valueOf(colorStr), BarStyle.valueOf(styleStr));
            bar.addPlayer(p);
            bossBars.put(p.getUniqueId(), bar);
            return bar;
        } catch (Exception e) { return null; }
    }

    private void removeBossBar(Player p, BossBar bar) {
        // The two-argument remove only drops the map entry while it still points to this bar, so a
        // newer bar for the same player stays registered.
        if (bar != null) { bar.removePlayer(p); bossBars.remove(p.getUniqueId(), bar); }
    }

    @Override
    public List<String> onTabComplete(CommandSender s, Command c, String l, String[] args) {
        // Offers "reload" only as the first argument and only to players who pass the admin check.
        if (args.length == 1 && s instanceof Player p && checkPerm(p, "admin")) return List.of("reload");
        return List.of();
    }
}
