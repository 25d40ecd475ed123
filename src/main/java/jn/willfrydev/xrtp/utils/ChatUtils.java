/*
 * Converts configured text to chat colours in two passes: hex tags first, then & codes.
 */
package jn.willfrydev.xrtp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ChatUtils {

    private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

    /**
     * Traduce los colores hex (&#RRGGBB) y después los códigos con &.
     */
    public static String translateHexCodes(String text) {
        Matcher matcher = HEX_PATTERN.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            // Each &#12abCD becomes §x§1§2§a§b§C§D; the & pass then leaves these § marks alone.
            matcher.appendReplacement(result, ChatColor.of("#" + matcher.group(1)).toString());
        }
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }
}
