/*
 * Handles a load subcommand: it takes an animatronic name from args[1], checks that it exists and
 * is not already loaded, then queues it on the plugin's data manager, starting that manager first
 * when it is not alive. The name returned by getName is built once, when the class loads, by
 * passing a string through toChars and then decode. No path sends any reply to the sender.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class LoadCommand implements SubCommand {
    private static final String commandName = decode(toChars(""));

    @Override
    public String getName() {
        return commandName;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The name is read from args[1], so with fewer than two entries the command ends silently.
        if (args.length < 2)
            return; // Wrong arguments
        if (!AnimatronicFiles.exists(args[1]))
            return; // Doesn't exists
        if (AnimatronicFiles.isLoaded(args[1]))
            return;
        // Both branches enqueue the name; when isAlive is false the manager is started first and
        // then given the name.
        if (Animatronics.getInstance().getDataManager().isAlive()) {
            Animatronics.getInstance().getDataManager().enqueue(args[1]);
        } else {
            Animatronics.getInstance().getDataManager().start();
            Animatronics.getInstance().getDataManager().enqueue(args[1]);
        }
    }

    // Single-character entries get their character flipped once more
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x2b;
        }
        return cs;
    }

    /**
     * Each character is XORed with one of seven keys, picked by its index modulo 7 (index 7 uses
     * the same key as index 0), and the resulting string is interned.
     */
    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 30;
                    break;
                case 4:
                    key = 42;
                    break;
                case 5:
                    key = 68;
                    break;
                default:
                    key = 43;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }
}
