/*
 * Handles a subcommand that stores a non-negative whole number, given as the second argument, in
 * the config of the player's selected animatronic. execute walks a chain of checks and answers
 * each failure with a message from the strings table. The static initializer fills that table once
 * by reading length-prefixed sections and passing each through toXorChars and xorDecode.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DelayCommand implements SubCommand {
    @Override
    public String getName() {
        // The name comes from the decoded table, which the static initializer fills before any
        // static field is read.
        return strings[9];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Read once. When it is non-zero, or the sender is not a Player, control drops to the
        // final message without touching any config.
        int flag = ControlFlags.flag;
        if (flag == 0) {
            if (sender instanceof Player) {
                if (AnimatronicStands.selected.containsKey((Player) sender)) {
                    if (args.length == 2) {
                        if (Animatronics.isInteger(args[1])) { //checking for an int
                            // Negative values are refused, so "-3" gets the strings[8] reply while
                            // "0" is accepted.
                            if (Integer.valueOf(args[1]) >= 0) {
                                final AnimatronicConfig cfg = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) sender)); //get names config
                                // The raw argument text is stored, not a parsed int, so "5" is
                                // written as the string "5"; save then writes it out straight
                                // away.
                                cfg.set(strings[4], args[1]);
                                cfg.save();
                                sender.sendMessage(strings[3] + args[1] + strings[7]);
                            } else {
                                sender.sendMessage(strings[8]);
                            }
                        } else {
                            sender.sendMessage(strings[6] + args[1] + strings[5]);
                        }
                    } else {
                        sender.sendMessage(strings[1]);
                    }
                } else {
                    sender.sendMessage(strings[2]);
                }
                // This return keeps players from also getting the fallback message below.
                return;
            }
        }
        sender.sendMessage(strings[0]);
    }

    private static final String[] strings;

    /**
     * One-character sections get an extra XOR with 0x27 on their only char before the cyclic key
     * in xorDecode is applied.
     */
    private static char[] toXorChars(String str) {
        final char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x27;
        }
        return chars;
    }

    /**
     * Each char is XORed in place with a key chosen by its index modulo 7, so indexes 0 and 7
     * share key 69 and index 8 uses 64. The result is interned.
     */
    private static String xorDecode(char[] data) {
        final int length = data.length;
        for (int i = 0; i < length; i++) {
            data[i] ^= (char) switch (i % 7) {
                case 0: {
                    yield 69;
                }
                case 1: {
                    yield 64;
                }
                case 2: {
                    yield 103;
                }
                case 3: {
                    yield 42;
                }
                case 4: {
                    yield 119;
                }
                case 5: {
                    yield 100;
                }
                default: {
                    yield 39;
                }
            };
        }
        return new String(data).intern();
    }

    static {
        final String[] arr = new String[10];
        int index = 0;
        String data = "";
        int end = "".length();
        char chunk = '2';
        int offset = -1;
        // each encoded block is preceded by its length; a second block follows the first
        chunks:
        while (true) {
            offset++;
            String section = data.substring(offset, offset + chunk);
            // pass is -1 while the first block is read and 0 in the second. Each decoded section
            // is stored in order, and the char right after it gives the next section's length.
            int pass = -1;
            while (true) {
                String decoded = xorDecode(toXorChars(section));
                if (pass == 0) {
                    arr[index++] = decoded;
                    if ((offset += chunk) < end) {
                        chunk = data.charAt(offset);
                    } else {
                        break chunks;
                    }
                } else {
                    arr[index++] = decoded;
                    if ((offset += chunk) < end) {
                        chunk = data.charAt(offset);
                        continue chunks;
                    }
                    // When the first block runs out, data, end and the starting length are
                    // replaced with the second block's, and reading restarts at its beginning.
                    data = "";
                    end = "".length();
                    chunk = '.';
                    offset = -1;
                }
                offset++;
                section = data.substring(offset, offset + chunk);
                pass = 0;
            }
        }
        strings = arr;
    }
}
