// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public abstract class LivingEntity extends Entity {
    private final EntityEquipment equipment = new EntityEquipment();

    protected LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }
}
