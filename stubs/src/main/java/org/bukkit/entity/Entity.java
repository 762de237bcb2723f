// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An entity of the stand-in server: its place, name and state kept in fields. */
public abstract class Entity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean dead;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    /** A copy of where the entity stands. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true, while the server can refuse a teleport and return false.
     */
    public boolean teleport(Location to) {
        if (to == null) throw new IllegalArgumentException("location");
        if (to.getWorld() != location.getWorld() && to.getWorld() != null) to.getWorld().addEntity(this);
        location = to.clone();
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.location;
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                near.add(e);
            }
        }
        return near;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    /**
     * Only the dead flag is set; the entity stays in its world's entity list, so getNearbyEntities
     * still returns it, whereas the server takes a removed entity out of its world.
     */
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }
}
