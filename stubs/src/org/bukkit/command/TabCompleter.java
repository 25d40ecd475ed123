// Stand-in of the Bukkit API's TabCompleter; no registry serves the real one.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
