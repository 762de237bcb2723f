// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public abstract class HumanEntity extends LivingEntity {
    private Inventory openInventory;

    protected HumanEntity(EntityType type, Location location) {
        super(type, location);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    /** The inventory this player looks at, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
