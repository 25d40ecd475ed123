package jn.willfrydev.xrtp.api;

import jn.willfrydev.xrtp.XRtp;
import jn.willfrydev.xrtp.commands.RtpCommand;

import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public class XRtpAPI {

    private static XRtpAPI instance;
    private final XRtp plugin;

    private XRtpAPI(XRtp plugin) {
        this.plugin = plugin;
    }

    /**
     * Only the first call takes effect; later calls keep the original plugin reference.
     */
    public static void init(XRtp plugin) {
        if (instance == null) {
            instance = new XRtpAPI(plugin);
        }
    }

    public static XRtpAPI getInstance() {
        if (instance == null) {
            throw new IllegalStateException("xRtp no está cargado o la API no fue inicializada.");
        }
        return instance;
    }

    /**
     * Realiza un RTP para un jugador con parámetros específicos.
     * IMPORTANTE: Esto activa el cooldown del jugador y los efectos visuales (Partículas/BossBar).
     *
     * @param player El jugador que será teletransportado.
     * @param world  El mundo de destino.
     * @param minRadius Radio mínimo.
     * @param maxRadius Radio máximo.
     */
    public void randomTeleport(Player player, World world, int minRadius, int maxRadius) {
        PluginCommand cmd = plugin.getCommand("rtp");
        if (cmd == null) {
            throw new IllegalStateException("El comando /rtp no está registrado en plugin.yml.");
        }

        // The teleport runs through the executor registered for /rtp, so this works only while
        // that executor is an RtpCommand.
        if (cmd.getExecutor() instanceof RtpCommand rtpCommand) {
            rtpCommand.startRtp(player, world, minRadius, maxRadius);
        } else {
            throw new IllegalStateException("El executor del comando /rtp no es válido (no es RtpCommand).");
        }
    }

    /**
     * Obtiene el tiempo restante de cooldown en segundos.
     * @return 0 si el jugador puede usar el comando, o los segundos restantes.
     */
    public long getRemainingCooldown(Player player) {

        Long cooldownTime = plugin.getCooldowns().get(player.getName());

        if (cooldownTime == null) return 0;

        // Integer division truncates, so 2,500 ms left gives 2. An expired entry gives a negative
        // value, which is clamped to 0.
        long timeLeft = (cooldownTime - System.currentTimeMillis()) / 1000;
        return Math.max(0, timeLeft);
    }
}
