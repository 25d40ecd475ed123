// Stand-in of the Bukkit API's CommandSender; no registry serves the real one.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
