// Stand-in of the Bukkit API's SkullMeta: a head's meta, with the profile that carries its texture.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {

    private PlayerProfile profile;

    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return super.toString() + (profile == null ? "" : " texture=" + profile.getProperties().get("textures").getValue());
    }
}
