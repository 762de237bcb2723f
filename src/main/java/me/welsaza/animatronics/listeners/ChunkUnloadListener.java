package me.welsaza.animatronics.listeners;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.NmsBridge;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkUnloadListener implements Listener
{
    /*
     * This listener listens to chunks being unloaded from memory, and loads the
     * chunks that we force to stay loaded again.
     */

    // Reloads forced chunks when they unload
    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event)
    {
        // Only chunks that we force to stay loaded
        if (!(Animatronics.getInstance().forcedChunks.contains(event.getChunk())))
            return;

        Method chunkLoadMethod = NmsBridge.chunkLoadMethod;
        if ((ChunkLoadListener.flag == 0) && (chunkLoadMethod != null))
        {
            try
            {
                // Call the world's chunk method through reflection
                NmsBridge.chunkLoadMethod.invoke(
                        event.getWorld(),
                        event.getChunk().getX(),
                        event.getChunk().getZ(),
                        true
                );
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        // Load the chunk again
        event.getChunk().load();
    }
}
