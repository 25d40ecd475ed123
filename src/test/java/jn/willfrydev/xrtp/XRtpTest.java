/*
 * End-to-end tests that drive the plug-in through console lines sent to Server, such as commands,
 * menu clicks, waits and moves. They assert on what the player and the console print, captured by
 * swapping System.out. The plug-in, the player and one listener are set up once for the whole
 * class; the listener passes each PreRtpEvent to the swappable onPre hook and records each
 * PostRtpEvent. Before each test, reset rewrites and reloads the three YAML files, clears
 * cooldowns and recorded events, de-ops the player and closes the menu. The player's location is
 * not reset, so landing checks test distances from 0 instead of distances from the start.
 */
package jn.willfrydev.xrtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jn.willfrydev.xrtp.api.PostRtpEvent;
import jn.willfrydev.xrtp.api.PreRtpEvent;
import jn.willfrydev.xrtp.api.XRtpAPI;
import jn.willfrydev.xrtp.commands.RtpCommand;
import jn.willfrydev.xrtp.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** The plug-in loaded once, as the stand-in server loads it (XRtpAPI keeps the first plug-in it is given). */
class XRtpTest {

    /**
     * Static, so JUnit 5 creates this temporary folder once for the class, and it lives as long as
     * the once-loaded server.
     */
    @TempDir
    static File plugins;
    static Server server;
    static XRtp plugin;
    static Player player;
    /**
     * Reset puts a no-op here before every test, so the listener registered in load never meets
     * null.
     */
    static Consumer<PreRtpEvent> onPre;
    /**
     * Static because the listener registered once in load appends to it; reset clears it.
     */
    static final List<PostRtpEvent> posts = new ArrayList<>();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Captured when the instance is built, before reset swaps System.out, so restoreConsole can
     * put the real stream back.
     */
    final PrintStream console = System.out;

    @BeforeAll
    static void load() throws Exception {
        // The plug-in's data folder ends up as plugins/xRtp, which is where the first test looks
        // for the three files.
        server = new Server(XRtpTest.class.getClassLoader(), plugins);
        plugin = (XRtp) server.plugin;
        player = server.player;
        // The only listener for the whole class; tests change its behaviour by reassigning onPre,
        // not by registering more listeners.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void pre(PreRtpEvent event) {
                onPre.accept(event);
            }

            @EventHandler
            void post(PostRtpEvent event) {
                posts.add(event);
            }
        }, plugin);
    }

    @BeforeEach
    void reset() {
        BukkitRunnable.tick(200);
        // Replace set to true overwrites whatever an earlier test edited, so each test starts from
        // the default files.
        for (String file : List.of("config.yml", "lang.yml", "menu.yml")) plugin.saveResource(file, true);
        reload();
        // Cooldowns live only in memory, so reloading the files does not clear them.
        plugin.getCooldowns().clear();
        posts.clear();
        onPre = event -> { };
        server.console("deop");
        player.closeInventory();
        // Uses UTF-8, as run does when decoding, so accented Spanish messages compare correctly.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(console);
    }

    /** Runs console lines; returns what was printed meanwhile. */
    String run(String... lines) {
        // Cleared first so the returned text holds only these lines' output, not the output of
        // reset or of an earlier run.
        out.reset();
        for (String line : lines) server.console(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Changes a text in a file of the data folder. */
    void edit(String file, String from, String to) throws Exception {
        Path path = new File(plugin.getDataFolder(), file).toPath();
        String text = Files.readString(path);
        // Fails with the missing text as its message when the default file no longer contains it,
        // so no edit silently does nothing.
        assertTrue(text.contains(from), from);
        // String.replace changes every occurrence, so from must appear only once for the edit to
        // touch a single setting.
        Files.writeString(path, text.replace(from, to));
    }

    /**
     * Rereads the files without re-enabling the plug-in, so the command and the listeners stay as
     * they were registered.
     */
    void reload() {
        plugin.reloadConfig();
        plugin.loadLangConfig();
        plugin.loadMenuConfig();
    }

    /** Asserts the player stands in that world, each axis between the radii. */
    void assertLanded(String world, int min, int max) {
        Location at = player.getLocation();
        assertEquals(world, at.getWorld().getName());
        for (double axis : new double[] {at.getX(), at.getZ()}) {
            // Floor first, then abs: x = -150.5 floors to -151, so the distance is 151; blocks are
            // compared, and max is exclusive, so radii 100 to 5000 accept 100 through 4999.
            double distance = Math.abs(Math.floor(axis));
            assertTrue(distance >= min && distance < max, at.toString());
        }
    }

    @Test
    void loadingWritesTheFilesAndRegistersRtp() {
        for (String file : List.of("config.yml", "lang.yml", "menu.yml")) assertTrue(new File(plugins, "xRtp/" + file).isFile());
        assertInstanceOf(RtpCommand.class, Bukkit.getPluginCommand("rtp").getExecutor());
        // A player with no cooldown entry has 0 remaining.
        assertEquals(0, XRtpAPI.getInstance().getRemainingCooldown(player));
    }

    @Test
    void rtpOpensTheMenuOnlyWithTheUsePermission() throws Exception {
        String seen = run("/rtp");
        assertTrue(seen.contains("menu opened: Teletransporte aleatorio"), seen);
        assertTrue(seen.contains("slot 11: GRASS_BLOCK \"Mundo normal\" [Radio: 100 - 5000]"), seen);
        assertTrue(seen.contains("slot 22: BARRIER \"Cerrar\""), seen);
        assertTrue(seen.contains("slot 0: BLACK_STAINED_GLASS_PANE \" \""), seen);
        assertTrue(seen.contains("[xRtp] Elige un destino."), seen);

        // xrtp.vip is a node the de-opped player does not hold, so a refusal proves the configured
        // node is checked, not a fixed one.
        edit("config.yml", "use: xrtp.use", "use: xrtp.vip");
        reload();
        player.closeInventory();
        seen = run("/rtp");
        assertTrue(seen.contains("No tienes permiso para hacer esto.") && !seen.contains("menu opened"), seen);
    }

    @Test
    void reloadRereadsTheFilesForAdminsOnly() throws Exception {
        edit("lang.yml", "Configuración recargada.", "Todo recargado.");
        assertTrue(run("/rtp reload").contains("No tienes permiso para hacer esto."));
        // The same command as the line above, first without op and then with it, so only the
        // permission differs.
        assertTrue(run("op", "/rtp reload").contains("[xRtp] Todo recargado."));
    }

    @Test
    void tabCompletesReloadForAdminsOnly() {
        assertTrue(run("tab /rtp ").contains("tab: []"));
        assertTrue(run("op", "tab /rtp ").contains("tab: [reload]"));
    }

    @Test
    void clickOnDestinationTeleportsAfterTheDelay() throws Exception {
        assertTrue(run("/rtp", "click 11").contains("menu closed"));
        // The countdown still shows 1s at 4.9 seconds and nothing has been posted yet; one more
        // second lands the player, so the delay ends between 4.9 and 5.9 seconds after the click.
        assertTrue(run("wait 4.9").contains("title: RTP | Teletransporte en 1s"));
        assertTrue(posts.isEmpty());
        String seen = run("wait 1");
        Location at = player.getLocation();
        assertLanded("world", 100, 5000);
        // 65 is one block above the flat test worlds' surface at 64.
        assertEquals(65, at.getY());
        // The expected coordinates are cast to int, which truncates toward zero: x = -150.5
        // appears as -150.
        assertTrue(seen.contains("Teletransportado a X: " + (int) at.getX() + " Z: " + (int) at.getZ() + "."), seen);
        // Compared as text because Location here has no equals, so two objects with the same
        // position would not be equal.
        assertEquals(at.toString(), posts.get(0).getTo().toString());
        assertTrue(plugin.getCooldowns().containsKey("Steve"));

        // Slot 15 is the entry set to world_the_end; pointing it at a world that does not exist
        // must give the error, not a teleport.
        edit("menu.yml", "world: world_the_end", "world: nada");
        reload();
        assertTrue(run("/rtp", "click 15").contains("El mundo 'nada' no existe."));
    }

    @Test
    void specialItemsRunTheirActions() throws Exception {
        // Replaces menu.yml entirely with five items; one CONSOLE item covers slots 3 and 4
        // through its slots list, and the last item has no action-type, which the test expects to
        // close the menu.
        Files.writeString(new File(plugin.getDataFolder(), "menu.yml").toPath(), String.join("\n",
                "menu-settings: {title: Menu, rows: 1}",
                "special-items:",
                "  cerrar: {slot: 0, material: BARRIER, action-type: CLOSE}",
                "  mensaje: {slot: 1, action-type: MESSAGE, action-value: ['&aHola']}",
                "  comando: {slot: 2, action-type: COMMAND, action-value: ['rtp reload']}",
                "  consola: {slots: [3, 4], action-type: CONSOLE, action-value: ['dar %player%']}",
                "  close: {slot: 5}"));
        plugin.loadMenuConfig();
        assertTrue(run("/rtp", "click 0").contains("menu closed"));
        // The colour code is stripped from what the player sees, so only Hola remains.
        assertTrue(run("/rtp", "click 1").contains("[Steve] Hola"));
        // COMMAND runs as the clicking player, so rtp reload meets the admin check and the
        // de-opped player is refused.
        assertTrue(run("/rtp", "click 2").contains("No tienes permiso para hacer esto."));
        // %player% becomes Steve and the line runs as the console; since no dar command exists,
        // the console prints the unknown-command lines ending with this one.
        assertTrue(run("/rtp", "click 4").contains("[Server] dar Steve<--[HERE]"));
        assertTrue(run("/rtp", "click 5").contains("menu closed"));

        run("/rtp");
        // Slot 7 has no configured item, yet the click must still be cancelled, so no slot of the
        // menu lets items be moved.
        InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), 7);
        Bukkit.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
    }

    @Test
    void apiTeleportsThroughTheRtpExecutorAndGivesTheCooldown() {
        XRtpAPI.getInstance().randomTeleport(player, Bukkit.getWorld("world_the_end"), 500, 600);
        // Six seconds covers the same countdown that a menu click gets.
        run("wait 6");
        assertLanded("world_the_end", 500, 600);
        long left = XRtpAPI.getInstance().getRemainingCooldown(player);
        // Seconds are expected: about 60 right after landing, with slack for rounding and elapsed
        // time.
        assertTrue(left >= 58 && left <= 60, "" + left);
    }

    @Test
    void chatUtilsTranslatesCodesAndHexColours() {
        // &a becomes §a; each hex digit gets its own §, with its case kept; the trailing X stays
        // plain text.
        assertEquals("§aHola §x§1§2§a§b§C§DX", ChatUtils.translateHexCodes("&aHola &#12abCDX"));
    }

    @Test
    void cooldownStopsASecondRtpUnlessBypassed() {
        // 30 500 ms ahead must show as 30s, not 31.
        plugin.getCooldowns().put("Steve", System.currentTimeMillis() + 30_500);
        assertTrue(run("/rtp", "click 11").contains("Espera 30s para volver a usar el RTP."));
        // With op the same click gets past the cooldown and the search starts.
        assertTrue(run("op", "/rtp", "click 11").contains("Buscando un lugar seguro en world..."));
    }

    @Test
    void preRtpEventCancelsOrChangesTheRtp() {
        onPre = event -> event.setCancelled(true);
        String seen = run("op", "/rtp", "click 11", "wait 6");
        // Cancelling must print its message, and the player must never show a teleport line.
        assertTrue(seen.contains("Teletransporte cancelado.") && !seen.contains("teleported"), seen);

        // The radii are read after the event, so 10 and 20 replace the menu's 100 and 5000.
        onPre = event -> {
            event.setMinRadius(10);
            event.setMaxRadius(20);
        };
        run("/rtp", "click 11", "wait 6");
        assertLanded("world", 10, 20);

        // A set target skips the search: the player lands exactly at y 80, even though the surface
        // is at 64.
        onPre = event -> event.setTargetLocation(new Location(event.getWorld(), 7, 80, 7));
        run("/rtp", "click 11", "wait 6");
        assertEquals("world 7.0 80.0 7.0", player.getLocation().toString());
    }

    @Test
    void unsafeSurfaceEndsWithoutLocation() throws Exception {
        // Every surface block of this world is liquid, so every attempt fails.
        XRtpAPI.getInstance().randomTeleport(player, new World("mar", World.Environment.NORMAL, Material.WATER), 100, 200);
        assertTrue(run("wait 6").contains("No se encontró un lugar seguro."));

        // Adds GRASS_BLOCK to the list that already holds FIRE, making the default overworld's
        // surface unsafe too.
        edit("config.yml", "  - FIRE", "  - FIRE\n  - GRASS_BLOCK");
        reload();
        assertTrue(run("/rtp", "click 11", "wait 6").contains("No se encontró un lugar seguro."));
    }

    @Test
    void maxAttemptsOneTestsOneSpot() throws Exception {
        // With a single attempt the first spot must be accepted, so the attempt count is not off
        // by one.
        edit("config.yml", "max-attempts: 100", "max-attempts: 1");
        reload();
        assertTrue(run("/rtp", "click 11", "wait 6").contains("Teletransportado a"));
    }

    @Test
    void worldBorderCapsTheRadius() {
        World small = new World("pequeño", World.Environment.NORMAL, Material.GRASS_BLOCK);
        // Size 2000 gives a half-width of 1000; the test expects the asked maximum of 5000 to be
        // capped at 900, so landings fall 800 to 899 blocks out.
        small.getWorldBorder().setSize(2000);
        XRtpAPI.getInstance().randomTeleport(player, small, 800, 5000);
        run("wait 6");
        assertLanded("pequeño", 800, 900);
    }

    @Test
    void netherSearchLandsInATwoBlockGap() {
        // Slot 13 is the nether entry, whose radii the next check expects to be 100 to 2000.
        run("/rtp", "click 13", "wait 6");
        Location at = player.getLocation();
        assertLanded("world_nether", 100, 2000);
        // Gap found at 65-66 over netherrack at 64; the player is placed at its y + 1, as in the overworld.
        assertEquals(66, at.getY());
    }

    @Test
    void movingDuringTheCountdownCancelsIt() {
        // A move one second into the countdown must cancel it and remove the boss bar, and six
        // more seconds bring no teleport.
        String seen = run("/rtp", "click 11", "wait 1", "move", "wait 6");
        assertTrue(seen.contains("Teletransporte cancelado.") && seen.contains("boss bar removed"), seen);
        assertFalse(seen.contains("teleported"), seen);
    }

    @Test
    void fillerFallsBackToGlassOrGivesWayToManualItems() throws Exception {
        edit("menu.yml", "material: BLACK_STAINED_GLASS_PANE", "material: NADA");
        reload();
        // An unknown filler material falls back to GLASS instead of leaving the slot empty.
        assertTrue(run("/rtp").contains("slot 0: GLASS \" \""));

        player.closeInventory();
        edit("menu.yml", "enabled: true", "enabled: false");
        edit("menu.yml", "material: GRAY_STAINED_GLASS_PANE", "texture: abc");
        reload();
        // With the filler disabled and the gray pane turned into a head textured abc, slot 26
        // shows that manual item, and slot 1, which only the filler filled, stays empty.
        String seen = run("/rtp");
        assertTrue(seen.contains("slot 26: PLAYER_HEAD \" \" texture=abc"), seen);
        assertFalse(seen.contains("slot 1:"), seen);
    }
}
