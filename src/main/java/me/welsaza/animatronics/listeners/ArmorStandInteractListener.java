package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.commands.StandCommand;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class ArmorStandInteractListener implements Listener
{
    /*
     * This class listens for players interacting with armor stands, in order to
     * do wand things.
     */
    private static final String[] messages;

    static
    {
        // Two encoded blocks, each made of chunks whose lengths are taken from the data
        String[] decoded = new String[5];
        int count = 0;
        String[] packed = {"", ""};
        char[] firstLengths = {'4', '\u0004'};
        for (int part = 0; part < packed.length; part++)
        {
            String data = packed[part];
            int length = data.length();
            char chunkLength = firstLengths[part];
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
        }
        messages = decoded;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractAtEntityEvent event)
    {
        // If the entity is an armor stand
        if (!(event.getRightClicked() instanceof ArmorStand))
            return;

        if (ChunkLoadListener.flag == 0)
        {
            if (Animatronics.getInstance().trackedPlayers.contains(event.getPlayer()))
            {
                // The player used the wand
                Animatronics.getInstance().trackedPlayers.remove(event.getPlayer());
                if (event.getRightClicked().getCustomName() != null)
                {
                    if (AnimatronicFiles.exists(event.getRightClicked().getCustomName()))
                    {
                        // Inform of status
                        event.getPlayer().sendMessage(messages[4] + event.getRightClicked().getCustomName() + messages[1]);

                        event.getPlayer().sendMessage(messages[2] + event.getRightClicked().getCustomName() + messages[3]);

                        AnimatronicStands.selected.put(event.getPlayer(), event.getRightClicked().getCustomName());

                        // Cancel the event
                        event.setCancelled(true);
                    } else
                    {
                        event.getPlayer().sendMessage(messages[0]);
                    }
                } else
                {
                    event.getPlayer().sendMessage(messages[0]);
                }
            }

            if (!Animatronics.getInstance().playerNames.containsKey(event.getPlayer())) return;
        }

        // Save the stand under the name the player chose
        StandCommand.saveStand(
                Animatronics.getInstance().playerNames.get(event.getPlayer()),
                (ArmorStand)event.getRightClicked(),
                event.getPlayer()
        );

        Animatronics.getInstance().playerNames.remove(event.getPlayer());
    }

    private static char[] toXorChars(final String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] ^= 122;
        return chars;
    }

    private static String xorToString(final char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 7) {
                case 0: chars[i] ^= 52; break;
                case 1: chars[i] ^= 88; break;
                case 2: chars[i] ^= 4; break;
                case 3: chars[i] ^= 97; break;
                case 4: chars[i] ^= 2; break;
                case 5: chars[i] ^= 126; break;
                default: chars[i] ^= 122; break;
            }
        }
        return new String(chars).intern();
    }
}
