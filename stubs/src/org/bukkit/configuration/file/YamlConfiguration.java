// Stand-in of the Bukkit API's YamlConfiguration: the file is read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> values) {
        super(values);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (Exception e) {
            // This stub prints to standard output, where Bukkit logs a severe message.
            System.out.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration(null);
        }
    }
}
