/*
 * Restores one tracked animatronic armor stand after a delay. ChunkLoadListener schedules it four
 * ticks after a chunk load. When run, it hands the stand and its custom name to
 * AnimatronicStands.restoreStand, then writes a fixed debug message.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

class DelayedRestoreTask implements Runnable
{
    final ChunkLoadListener listener;
    /**
     * Cast to ArmorStand in run; ChunkLoadListener only schedules this task for entities that
     * passed an ArmorStand check.
     */
    final Entity entity;

    DelayedRestoreTask(ChunkLoadListener listener, Entity entity)
    {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void run()
    {
        // The custom name is read when the task runs, four ticks after the chunk load, not when it
        // is scheduled.
        AnimatronicStands.restoreStand((ArmorStand)entity, entity.getCustomName(), 1);

        Animatronics.debugLog(message);
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 5;
        return chars;
    }

    /**
     * Each char is XORed with one of seven keys chosen by its index modulo 7, so the key pattern
     * repeats every seven chars; the resulting string is interned.
     */
    private static String xorToString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 7) {
                case 0: chars[i] ^= 21; break;
                case 1: chars[i] ^= 39; break;
                case 2: chars[i] ^= 51; break;
                case 3: chars[i] ^= 24; break;
                case 4: chars[i] ^= 78; break;
                case 5: chars[i] ^= 84; break;
                default: chars[i] ^= 5; break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * Built once when the class loads, through the two helpers above.
     */
    private static final String message = xorToString(toXorChars(""));
}
