// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity {
    private final String name;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hiddenEntities = new HashSet<>();
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    /**
     * The plug-in argument is ignored, so hiding is not tracked per plug-in as the server tracks
     * it.
     */
    public void hideEntity(Plugin plugin, Entity entity) {
        hiddenEntities.add(entity.getUniqueId());
    }

    public boolean canSee(Entity entity) {
        return !hiddenEntities.contains(entity.getUniqueId());
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        public void sendMessage(BaseComponent... message) {
            for (BaseComponent component : message) {
                Player.this.sendMessage(component.toPlainText());
            }
        }
    }
}
