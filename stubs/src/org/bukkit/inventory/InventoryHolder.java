// Stand-in of the Bukkit API's InventoryHolder; no registry serves the real one.
package org.bukkit.inventory;

public interface InventoryHolder {
}
