// Stand-in of the Bukkit API's ConfigurationSection: the values read from YAML, found by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ConfigurationSection {

    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values == null ? Map.of() : values;
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            // Keys that YAML reads as numbers or booleans are not found by name here, unlike
            // Bukkit, which stores every key as a string.
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Only the top level, in file order: the plug-in asks for no deep keys. */
    public Set<String> getKeys(boolean deep) {
        return values.keySet().stream().map(String::valueOf).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public List<String> getStringList(String path) {
        return getList(path).stream().filter(Objects::nonNull).map(Object::toString).toList();
    }

    public List<Integer> getIntegerList(String path) {
        // Strings holding numbers are dropped here, unlike Bukkit, which parses them into the
        // list.
        return getList(path).stream().filter(Number.class::isInstance).map(n -> ((Number) n).intValue()).toList();
    }

    private List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }
}
