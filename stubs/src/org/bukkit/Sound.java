// Stand-in of the Bukkit API's Sound; no registry serves the real one.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT
}
