/*
 * Subcommand that passes its sender to Animatronics.checkForUpdates and ignores its arguments;
 * getName returns a name decoded once when the class loads.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class InfoCommand implements SubCommand {

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Animatronics.checkForUpdates(sender);
    }

    private static final String name = decodeString(xorChars(""));

    /**
     * Only a single-character input gets this extra XOR on its first character before decodeString
     * runs.
     */
    private static char[] xorChars(String str) {
        final char[] chars = str.toCharArray();
        if (2 > chars.length) {
            chars[0] ^= 85;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int bound = chars.length;
        for (int nloop = 0; bound > nloop; nloop++) {
            // Each character is XORed with one of seven keys picked by its position modulo 7, and
            // the result is interned.
            chars[nloop] ^= switch (nloop % 7) {
                case 0 -> (char) 61;
                case 1 -> (char) 19;
                case 2 -> (char) 65;
                case 3 -> (char) 100;
                case 4 -> (char) 65;
                case 5 -> (char) 4;
                default -> (char) 85;
            };
        }
        return new String(chars).intern();
    }
}
