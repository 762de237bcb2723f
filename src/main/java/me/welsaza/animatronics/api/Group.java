package me.welsaza.animatronics.api;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;

import org.bukkit.Bukkit;

/**
 * Represents a named animatronic group from the plugin config.
 */
public class Group {
    private String name;
    public static boolean inverted;
    private static final String[] messages;

    static
    {
        // Encoded entries are stored one after another, each chunk length taken from the data
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '9';
        int index = -1;
        while (true)
        {
            index++;
            decoded[count++] = xorToString(toXorChars(data.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= length)
            {
                break;
            }
            chunkLength = data.charAt(index);
        }
        messages = decoded;
    }

    /**
     * Constructs Group object class, with provided name, as a way to control animations in a group.
     *
     * @param name Group name to set.
     */
    public Group(String name)
    {
        if (!inverted)
        {
            if (!Animatronics.getInstance().getConfig().contains(messages[1] + name))
            {
                Bukkit.getLogger().warning(messages[0]);
                return;
            }
            this.name = name;
            return;
        }
        AnimatronicConfig.flag = !AnimatronicConfig.flag;
        Bukkit.getLogger().warning(messages[0]);
    }

    /**
     * Stops and despawns all animatronic stands from this group.
     */
    public void stop()
    {
        if (!inverted && name == null)
            return;
        Animatronics.hideGroup(name);
    }

    /**
     * Tries to spawn all animatronic stands from this group, on forward animation play direction.
     */
    public void play()
    {
        if (!inverted && name == null)
            return;
        Animatronics.spawnGroup(name, false);
    }

    /**
     * Tries to spawn all animatronic stands from this group, on reversed animation play direction.
     */
    public void playRev()
    {
        if (!inverted && name == null)
            return;
        Animatronics.spawnGroup(name, true);
    }

    /**
     * Toggles animatronic stands for this group. If stands are spawned, it despawns them.
     */
    public void toggle()
    {
        if (!inverted && name == null)
            return;
        Animatronics.despawnGroup(name);
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 60;
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 7) {
                case 0: chars[i] ^= 21; break;
                case 1: chars[i] ^= 11; break;
                case 2: chars[i] ^= 72; break;
                case 3: chars[i] ^= 92; break;
                case 4: chars[i] ^= 79; break;
                case 5: chars[i] ^= 76; break;
                default: chars[i] ^= 60; break;
            }
        }
        return new String(chars).intern();
    }
}
