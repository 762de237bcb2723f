// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness");

    private final String key;

    private Enchantment(String key) {
        this.key = key;
    }

    /**
     * A String here, not Bukkit's NamespacedKey.
     */
    public String getKey() {
        return key;
    }
}
