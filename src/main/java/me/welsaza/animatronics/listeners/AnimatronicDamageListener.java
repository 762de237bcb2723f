package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class AnimatronicDamageListener implements Listener
{
    /*
     * This listener listens to entities being damaged, and protects tracked
     * animatronic armor stands from entity attacks
     */

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event)
    {
        // Check whether the entity damaged is an animatronic armor stand, and cancel
        // if it was attacked by an entity and is tracked
        if ((ChunkLoadListener.flag == 0) && (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK))
            return;

        if ((ChunkLoadListener.flag == 0) && !(event.getEntity() instanceof ArmorStand))
            return;

        Entity entity = event.getEntity();
        if (entity.getCustomName() != null)
        {
            if (
                Animatronics.getInstance().activeNames.contains(event.getEntity().getCustomName())
                || (ChunkLoadListener.flag == 0) && Animatronics.getInstance().pendingSpawns.containsKey(event.getEntity().getCustomName())
            )
            {
                event.setCancelled(true);
            }
        }
    }
}
