// Stand-in of the Bukkit API's HandlerList: each event type has one; the stand-in's PluginManager keeps the handlers.
package org.bukkit.event;

public class HandlerList {
}
