// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

/** A player head's meta: the skin's profile is kept in a field, as the server keeps it. */
public class SkullMeta extends ItemMeta {
    private GameProfile profile;

    @Deprecated
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }
}
