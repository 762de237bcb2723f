// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private boolean loaded = true;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only sets the flag and returns true here; a server really loads the chunk and can return
     * false.
     */
    public boolean load() {
        loaded = true;
        return true;
    }

    public boolean unload() {
        loaded = false;
        return true;
    }

    public Entity[] getEntities() {
        return world.getEntities().stream()
                .filter(e -> world.getChunkAt(e.getLocation()).equals(this))
                .toArray(Entity[]::new);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chunk c && c.world == world && c.x == x && c.z == z;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * world.hashCode() + x) + z;
    }
}
