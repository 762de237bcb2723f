// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isDead);
        return new ArrayList<>(entities);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Other types throw in this stub; a Bukkit world spawns other entity types too.
        if (type != EntityType.ARMOR_STAND) throw new IllegalArgumentException("the stand-in server spawns armor stands only");
        return addEntity(new ArmorStand(location));
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public Chunk getChunkAt(Location location) {
        return new Chunk(this, (int) Math.floor(location.getX()) >> 4, (int) Math.floor(location.getZ()) >> 4);
    }
}
