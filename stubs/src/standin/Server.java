// Stand-in of a Minecraft server, which no registry serves: it loads one plug-in, makes three flat worlds
// and one player, and runs console lines. It is no game server: nothing but what the plug-in calls is done.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final JavaPlugin plugin;
    public final Player player;

    /** Loads the plug-in that the loader holds, as a server loads a jar, with its data folder under pluginsFolder. */
    @SuppressWarnings("unchecked")
    public Server(ClassLoader loader, File pluginsFolder) throws Exception {
        for (World world : List.of(new World("world", World.Environment.NORMAL, Material.GRASS_BLOCK),
                new World("world_nether", World.Environment.NETHER, Material.NETHERRACK),
                new World("world_the_end", World.Environment.THE_END, Material.END_STONE))) {
            Bukkit.WORLDS.put(world.getName(), world);
        }
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, ?>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(name -> Bukkit.COMMANDS.put(name.toLowerCase(), new PluginCommand()));
        ((Map<String, Map<String, ?>>) description.getOrDefault("permissions", Map.of())).forEach((node, permission) -> {
            // Only default: true is kept, while a server also honours op and not op defaults and
            // treats a missing default as op.
            if (Boolean.TRUE.equals(permission.get("default"))) Bukkit.DEFAULT_PERMISSIONS.add(node);
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
        System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
        // A server calls onLoad before onEnable; this one calls only onEnable.
        plugin.onEnable();
        player = new Player("Steve", Bukkit.getWorld("world").getSpawnLocation());
    }

    /** Runs one console line; README lists them. */
    public void console(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "click" -> {
                if (player.getOpenInventory() == null) System.out.println("Steve has no menu open");
                else Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(rest)));
            }
            case "tab" -> {
                String[] args = rest.replaceFirst("^/", "").split(" ", -1);
                PluginCommand command = Bukkit.getPluginCommand(args[0]);
                System.out.println("tab: " + (command == null ? "[]"
                        : command.tabComplete(player, args[0], Arrays.copyOfRange(args, 1, args.length))));
            }
            case "wait" -> BukkitRunnable.tick((int) (Double.parseDouble(rest) * 20));
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "move" -> player.walk(2);
            default -> {
                if (line.startsWith("/")) player.chat(line);
                else Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
            }
        }
    }

    /** Arguments: the plug-in jar. Reads console lines from standard input until "stop" or its end. */
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        Server server = new Server(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                server.console(line.stripLeading());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
