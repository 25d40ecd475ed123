// Stand-in of a player profile: its properties, such as a head's texture.
package org.bukkit.profile;

import java.util.HashMap;
import java.util.Map;

public interface PlayerProfile {

    Map<String, ProfileProperty> getProperties();

    /** Stand-in only: the server's own profile, the one Bukkit.createPlayerProfile makes. */
    class Stored implements PlayerProfile {

        private final Map<String, ProfileProperty> properties = new HashMap<>();

        @Override
        public Map<String, ProfileProperty> getProperties() {
            return properties;
        }
    }
}
