/*
 * Handles the start subcommand, which starts an animatronic by name or, if no name is given, the
 * calling player's selected one. For a named start it checks in order that the file exists, that
 * the name is not active and that no spawn is pending. It then needs more than one frame entry and
 * a stand, registers a pending spawn and plays forward or configured playback from step 1. Every
 * message and config key fragment comes from the strings table, which a static block fills once
 * from length-prefixed chunks.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class StartCommand implements SubCommand {
    @Override
    public String getName() {
        // The subcommand name is entry 10 of the decoded table.
        return strings[INDEX_10];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // With two or more arguments, args[1] is the animatronic name and any extra argument is
        // optional; the three guards below return the first matching message.
        if (args.length >= INDEX_2) {
            if (!AnimatronicFiles.exists(args[INDEX_1])) {
                sender.sendMessage(strings[INDEX_6]);
            } else if (Animatronics.getInstance().activeNames.contains(args[INDEX_1])) {
                sender.sendMessage(strings[INDEX_9]);
            } else if (Animatronics.getInstance().pendingSpawns.containsKey(args[INDEX_1])) {
                sender.sendMessage(strings[INDEX_5]);
            } else {
                AnimatronicConfig config = AnimatronicFiles.getConfig(args[INDEX_1]);
                // The frame list key is entry 8, then the name, then entry 0, and a start needs at
                // least two entries; for example, a one-entry list falls to message 7.
                if (config.getStringList(strings[INDEX_8] + args[INDEX_1] + strings[INDEX_0]).size() > INDEX_1) {
                    // The integer check runs only with exactly three arguments; with four or more,
                    // args[2] goes unchecked and the pending count is stored as null instead.
                    if (args.length == INDEX_3 && !Animatronics.isInteger(args[INDEX_2])) {
                        sender.sendMessage(strings[INDEX_1]);
                        return;
                    }

                    ArmorStand stand;

                    if (config.contains(strings[INDEX_8] + args[INDEX_1] + strings[INDEX_3])) {
                        stand = AnimatronicStands.getSwitchStand(args[INDEX_1]);
                    } else {
                        stand = AnimatronicStands.getStand(args[INDEX_1]);
                    }

                    if (stand != null) {
                        if (args.length == INDEX_3) {
                            // The pending entry is added before playback starts, so while it
                            // remains, a second start for this name stops at the check on pending
                            // spawns.
                            Animatronics.getInstance().pendingSpawns.put(args[INDEX_1], Integer.valueOf(args[INDEX_2]));
                        } else {
                            Animatronics.getInstance().pendingSpawns.put(args[INDEX_1], null);
                        }

                        if (config.contains(strings[INDEX_8] + args[INDEX_1] + strings[INDEX_3])) {
                            // Both playback paths are started at step 1.
                            AnimatronicStands.playConfigured(stand, args[INDEX_1], INDEX_1);
                        } else {
                            AnimatronicStands.playForward(stand, args[INDEX_1], INDEX_1);
                        }

                    } else {
                        // With no stand, nothing is added to pendingSpawns, so the same start can
                        // be retried once a stand exists.
                        Animatronics.getConsole().sendMessage(strings[INDEX_2]);
                        sender.sendMessage(strings[INDEX_4]);
                    }
                } else {
                    sender.sendMessage(strings[INDEX_7]);
                }
            }
        } else if (sender instanceof Player) {
            // Without a name, a player's selection is spawned with the flag false; the reverse
            // command passes true.
            if (AnimatronicStands.selected.containsKey((Player) sender)) {
                Animatronics.spawn(AnimatronicStands.selected.get((Player) sender), false);
            } else {
                sender.sendMessage(strings[INDEX_1]);
            }
        } else {
            sender.sendMessage(strings[INDEX_1]);
        }
    }

    /**
     * Filled once by the static block below and read only through the INDEX constants.
     */
    private static final String[] strings;

    // Unpacks the encoded message table; every chunk after the first is preceded by its length.
    static {
        // There are eleven slots, one per decoded chunk, so the number of chunks in the data must
        // match.
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is 8 ('\b'); each later length is the char stored just before its
        // chunk, and the position is bumped past it.
        char chunkLength = '\b';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decrypt(toChars(chunk));
                // Pass -1 walks the first segment; at its end the loop switches to the second
                // segment with first length '*' (42) and pass 0, whose end exits the outer loop.
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '*';
                        position = -1;
                        break;
                }
                position++;
                chunk = data.substring(position, position + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }

    /**
     * A one-char chunk gets an extra XOR with 0x66 before the key pass, so its single char is
     * XORed twice.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x66;
        }
        return chars;
    }

    /**
     * Each char is XORed with a key picked by i % 7; for example, i = 9 gives 2 and key 64.
     * Because XOR is self-inverse, the same key sequence produces the stored data, and intern
     * makes equal results share one instance.
     */
    private static String decrypt(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 52;
                    break;
                case 4:
                    key = 22;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * These parse to 0 through 10 and serve both as table indexes and as argument counts and
     * thresholds.
     */
    private static final int INDEX_0 = Integer.parseInt("0");
    private static final int INDEX_1 = Integer.parseInt("1");
    private static final int INDEX_2 = Integer.parseInt("2");
    private static final int INDEX_3 = Integer.parseInt("3");
    private static final int INDEX_4 = Integer.parseInt("4");
    private static final int INDEX_5 = Integer.parseInt("5");
    private static final int INDEX_6 = Integer.parseInt("6");
    private static final int INDEX_7 = Integer.parseInt("7");
    private static final int INDEX_8 = Integer.parseInt("8");
    private static final int INDEX_9 = Integer.parseInt("9");
    private static final int INDEX_10 = Integer.parseInt("10");

}
