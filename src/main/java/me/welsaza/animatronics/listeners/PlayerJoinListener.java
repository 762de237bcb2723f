/*
 * On each player join, this optionally starts an update check. It then hides every living tracked
 * entity from the joining player through the plugin's blacklist and drops dead entities from the
 * tracked collection. Both steps depend on ChunkLoadListener.flag, a shared counter that the
 * chunk-load listener raises, and on the plugin's checkUpdates and dependencyReady fields.
 */
package me.welsaza.animatronics.listeners;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener
{
    /*
     * This listener listens to a player entering the server, for update checks
     * of permitted players and for handling the tracked entities for that player
     */
    private static final String permission = xorToString(toXorChars(""));

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        // CheckUpdates
        if ((event.getPlayer().hasPermission(permission))
                || (ChunkLoadListener.flag == 0 && event.getPlayer().isOp()))
        {
            // While the counter is zero, the check runs only if checkUpdates is set; once it is
            // non-zero, it runs for every qualifying player.
            if (ChunkLoadListener.flag != 0 || Animatronics.getInstance().checkUpdates)
            {
                Animatronics.checkForUpdates(null);
            }
        }

        Animatronics plugin = Animatronics.getInstance();

        if (ChunkLoadListener.flag == 0)
        {
            // While the counter is zero, nothing is hidden until the dependency is ready, and
            // nothing is done while no entities are tracked.
            if (!plugin.dependencyReady) return;

            if (plugin.entities.isEmpty()) return;
        }
        else if (plugin.dependencyReady) return;

        // Collect dead entities to remove them afterwards
        ArrayList<Entity> deadEntities = new ArrayList<>();
        // Dead entities are collected and removed only after the loop, rather than being removed
        // from plugin.entities while it is being iterated.
        for (Entity e : plugin.entities)
        {
            // A non-zero counter ends the handler before any entity is hidden or removed.
            if (ChunkLoadListener.flag != 0) return;

            if (e.isDead())
            {
                deadEntities.add(e);
                continue;
            }

            // Handle the living entity for the joining player
            plugin.getBlacklist().hideEntity(event.getPlayer(), e);
        }

        deadEntities.forEach(plugin.entities::remove);
    }

    private static char[] toXorChars(final String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 56;
        return chars;
    }

    /**
     * Uses the same seven-key positional XOR as the other listeners but with this class's own
     * keys, and interns the result.
     */
    private static String xorToString(final char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 7) {
                case 0: chars[i] ^= 60; break;
                case 1: chars[i] ^= 44; break;
                case 2: chars[i] ^= 64; break;
                case 3: chars[i] ^= 47; break;
                case 4: chars[i] ^= 56; break;
                case 5: chars[i] ^= 111; break;
                default: chars[i] ^= 56; break;
            }
        }
        return new String(chars).intern();
    }
}
