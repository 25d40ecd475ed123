// Stand-in of a profile property, such as a head's texture.
package org.bukkit.profile;

public class ProfileProperty {

    private final String value;

    public ProfileProperty(String name, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
