/*
 * Moves a named armor stand back to its stored location and reapplies its pose, as a subcommand.
 * With exactly two arguments, the second one names the animatronic. Otherwise a player's selected
 * stand is used. Every reply, and the name returned by getName, comes from a string table that the
 * static initializer builds once when the class loads.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.LocationFinder;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class TeleportCommand implements SubCommand {

    /**
     * Filled once by the static initializer. Indices 0 to 6 pick the replies in execute, and slot
     * 1 is the subcommand name.
     */
    private static final String[] messages;

    // Builds the message table from length-prefixed encoded chunks.
    static {
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '4';
        int pos = -1;
        // Each pass reads chunkLength chars after the current position, decodes them and stores
        // them at the next index. It then reads the next chunk's length from the char that
        // follows. The default branch works through the first source. When that source is used up,
        // it resets the state and switches to mode 0, and finishing that source assigns the
        // finished table to messages.
        outer: while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                String decodedLocal = decode(toXorChars(chunk));
                switch (mode) {
                    case 0:
                        decoded[index++] = decodedLocal;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[index++] = decodedLocal;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u001e';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                mode = 0;
            }
        }
    }

    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Single-char chunks get one extra XOR on their only char before the keyed XOR in decode.
        if (chars.length < 2) chars[0] ^= 0x68;
        return chars;
    }

    // XORs each char with a repeating 7-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            // The key repeats by position modulo 7. For example, i = 8 gives 8 % 7 = 1, so key 41,
            // the same key as i = 1.
            switch (i % 7) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 76;
                    break;
                case 4:
                    key = 26;
                    break;
                case 5:
                    key = 53;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Runs three checks in order: a saved file exists, no spawn is pending, and the name is
        // not active. Each failed check sends its own reply and stops before the stand is touched.
        if (args.length == 2) {
            if (!AnimatronicFiles.exists(args[1])) {
                sender.sendMessage(messages[3]);
                return;
            }
            // Only the map's keys are checked, so any pending spawn under this name blocks the
            // teleport.
            if (Animatronics.getInstance().pendingSpawns.keySet().contains(args[1])) {
                sender.sendMessage(messages[2]);
                return;
            }
            if (Animatronics.getInstance().activeNames.contains(args[1])) {
                sender.sendMessage(messages[0]);
                return;
            }
            ArmorStand stand = AnimatronicStands.getStand(args[1]);
            // A missing stand is logged to the console and also reported to the sender.
            if (stand == null) {
                Animatronics.getConsole().sendMessage(messages[6]);
                sender.sendMessage(messages[4]);
                return;
            }
            // Moves the stand to the stored location for this name, then applies the saved pose to
            // it.
            stand.teleport(LocationFinder.getLocation(args[1]));
            LocationFinder.applyPose(stand, args[1], 1);
        }

        else if (sender instanceof Player) {
            if (!AnimatronicStands.selected.containsKey((Player) sender)) {
                sender.sendMessage(messages[5]);
                return;
            }
            String name = AnimatronicStands.selected.get((Player) sender);
            ArmorStand stand = AnimatronicStands.getStand(name);
            if (stand == null) {
                Animatronics.getConsole().sendMessage(messages[6]);
                sender.sendMessage(messages[4]);
                return;
            }
            stand.teleport(LocationFinder.getLocation(name));
            LocationFinder.applyPose(stand, name, 1);
        }

        else sender.sendMessage(messages[5]);
    }
}
