/*
 * Supplies a reload subcommand whose execute ignores the sender and the arguments and calls the
 * static Animatronics.reload. The name returned by getName is built once, when the class loads, by
 * toChars and decode.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class ReloadCommand implements SubCommand {
    private static final String commandName = decode(toChars(""));

    @Override
    public String getName() {
        return commandName;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // No permission or argument check is made here, and nothing is sent back to the sender.
        Animatronics.reload();
    }

    // Single-character entries get their character flipped once more
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x79;
        }
        return cs;
    }

    /**
     * Each character is XORed with a key chosen by its index modulo 7; XOR with the same key
     * sequence reverses this.
     */
    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 55;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 121;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }
}
