package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.util.EulerAngle;

public class ChunkLoadListener implements Listener
{
    /*
     * This listener listens to chunks being loaded into memory on the server, and
     * checks if an animatronic armor stand is in that chunk that we care about,
     * and if so schedules restoring it
     */
    public static int flag;
    private static final String debugPrefix = xorToString(toXorChars(""));

    // Checks for animatronic armor stands in the chunk
    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event)
    {
        int current = flag;
        Entity[] entities = event.getChunk().getEntities();

        for (int i = 0; current == 0 && i < entities.length; i++)
        {
            Entity entity = entities[i];
            if ((entity instanceof ArmorStand) && (entity.getCustomName() != null)
                    && Animatronics.getInstance().activeNames.contains(entity.getCustomName())) {
                // Debug the entity name
                Animatronics.debugLog(entity.getCustomName());

                // Save information about location and right arm pose
                Location oldLocation = entity.getLocation();
                EulerAngle oldAngle = ((ArmorStand)entity).getRightArmPose();
                Animatronics.debugLog(debugPrefix + entity.getCustomName());
                // Now we add schedule a delayed task to check and see if the entity has moved
                Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(
                        Animatronics.getInstance(),
                        () ->
                        {
                            // Compare location to old location and arm pose to old arm pose
                            Location newLocation = entity.getLocation();
                            EulerAngle newAngle = ((ArmorStand)entity).getRightArmPose();

                            // If position is different, mark running
                            if (flag == 0 && (!oldLocation.equals(newLocation) || !oldAngle.equals(newAngle)))
                            {
                                AnimatronicStands.running.put(entity.getCustomName(), true);
                            }
                        },
                        2L // Delay by 2 ticks
                );

                // Restore the stand unless it is marked as not running
                if (AnimatronicStands.running.get(entity.getCustomName()) == null || AnimatronicStands.running.get(entity.getCustomName())) {
                    // If so, we schedule a delayed task to restore it
                    Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(
                            Animatronics.getInstance(),
                            new DelayedRestoreTask(this, entity),
                            4L // Delay by 4 ticks
                    );
                }
            }
        }


        if (AnimatronicConfig.flag)
        {
            flag = current + 1;
        }
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 77;
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 7) {
                case 0: chars[i] ^= 64; break;
                case 1: chars[i] ^= 82; break;
                case 2: chars[i] ^= 63; break;
                case 3: chars[i] ^= 21; break;
                case 4: chars[i] ^= 103; break;
                case 5: chars[i] ^= 93; break;
                default: chars[i] ^= 77; break;
            }
        }
        return new String(chars).intern();
    }
}
