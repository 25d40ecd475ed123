// Stand-in of a player profile: its properties, such as a head's texture.
package org.bukkit.profile;

import java.util.HashMap;
import java.util.Map;

public class PlayerProfile {

    private final Map<String, ProfileProperty> properties = new HashMap<>();

    public Map<String, ProfileProperty> getProperties() {
        return properties;
    }
}
