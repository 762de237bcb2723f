// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit;

public enum Material {
    AIR, ARMOR_STAND, ARROW, NAME_TAG, TRIPWIRE_HOOK, PLAYER_HEAD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
