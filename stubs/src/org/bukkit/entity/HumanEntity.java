// Stand-in of the Bukkit API's HumanEntity; no registry serves the real one.
package org.bukkit.entity;

public interface HumanEntity {
}
