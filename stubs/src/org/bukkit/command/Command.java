// Stand-in of the Bukkit API's Command; no registry serves the real one.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
