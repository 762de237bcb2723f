/*
 * Reports the item types stored in configuration for the animatronic a player has selected, using
 * text from a table decoded once at class load in the same chunked way as the help command but
 * with its own keys. execute runs only when DeleteAnimatronicCommand.flowState is zero and the
 * sender is a Player. It looks up the player's selected name in AnimatronicStands.selected and
 * loads that config through AnimatronicFiles. For each slot key built around the name, it sends
 * either the stored item's material type or a fallback line.
 */
package me.welsaza.animatronics.commands;

import java.util.HashMap;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.NmsBridge;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ItemsCommand implements SubCommand {
    /**
     * Filled in chunk order with 22 entries, and execute addresses its prefixes, key parts and
     * fallbacks by those positions.
     */
    private static final String[] messages;

    // Decodes the message table once at class load
    static {
        String data = "";
        int length = "".length(), chunkLength = 13, pos = -1;
        String[] result = new String[22];
        int index = 0;
        outer:
        while (true) {
            String chunk = data.substring(++pos, pos + chunkLength);
            int state = -1;
            while (true) {
                final String decoded = decodeChars(prepareChars(chunk));
                switch (state) {
                    case 0:
                        result[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                        } else {
                            break outer;
                        }
                        break;
                    default:
                        result[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        } else {
                            data = "";
                            length = "".length();
                            // The second segment restarts with the same starting chunk length of
                            // 13 as the first.
                            chunkLength = 13;
                            pos = -1;
                            break;
                        }
                }
                chunk = data.substring(++pos, pos + chunkLength);
                state = 0;
            }
        }
        messages = result;
    }

    @Override
    public String getName() {
        return messages[17];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Read once, and a nonzero value sends the sender straight to messages[8].
        boolean flowFlag = DeleteAnimatronicCommand.flowState != 0;
        if (!flowFlag && sender instanceof Player) {
            HashMap<Player, String> selected = AnimatronicStands.selected;
            // Checking the map first means a player without a selection gets messages[4] instead
            // of reaching the lookups with a null name.
            if (selected.containsKey((Player) sender)) {
                String name = selected.get((Player) sender);
                sender.sendMessage((messages[10] + name) + messages[3]);
                AnimatronicConfig config = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) sender));
                // Every key has the form messages[6] + name + slot suffix. contains is checked
                // first so getItemStack is called only for paths that exist, and getType reports
                // just the material.
                if (config.contains(messages[6] + name + messages[20])) {
                    sender.sendMessage(messages[12] + config.getItemStack(messages[6] + name + messages[20]).getType());
                } else {
                    sender.sendMessage(messages[5]);
                }
                if (config.contains(messages[6] + name + messages[18])) {
                    sender.sendMessage(messages[7] + config.getItemStack(messages[6] + name + messages[18]).getType());
                } else {
                    sender.sendMessage(messages[9]);
                }
                if (config.contains(messages[6] + name + messages[21])) {
                    sender.sendMessage(messages[11] + config.getItemStack(messages[6] + name + messages[21]).getType());
                } else {
                    sender.sendMessage(messages[0]);
                }
                if (config.contains(messages[6] + name + messages[19])) {
                    sender.sendMessage(messages[15] + config.getItemStack(messages[6] + name + messages[19]).getType());
                } else {
                    sender.sendMessage(messages[13]);
                }
                if (config.contains(messages[6] + name + messages[16])) {
                    sender.sendMessage(messages[14] + config.getItemStack(messages[6] + name + messages[16]).getType());
                } else {
                    sender.sendMessage(messages[2]);
                }
                // This entry is only reported where the server supports the slot
                if (NmsBridge.isEquipmentSupported()) {
                    if (config.contains(messages[6] + name + messages[1])) {
                        // The sixth slot reuses the fifth slot's prefix messages[14] and fallback
                        // messages[2], so its output line reads like the fifth one.
                        sender.sendMessage(messages[14] + config.getItemStack(messages[6] + name + messages[1]).getType());
                    } else {
                        sender.sendMessage(messages[2]);
                    }
                }
            } else {
                sender.sendMessage(messages[4]);
            }
        } else {
            // Sent to non-player senders and to anyone while flowState is nonzero.
            sender.sendMessage(messages[8]);
        }
    }

    /**
     * Same as the help command's helper but with key 86: a single-character chunk gets this extra
     * XOR, and longer chunks are left as they are.
     */
    private static char[] prepareChars(final String text) {
        final char[] c = text.toCharArray();
        if (c.length < 2) {
            c[0] = (char) (c[0] ^ 86);
        }
        return c;
    }

    /**
     * Cycles through seven XOR keys by position mod 7 and interns the result. For example,
     * position 7 wraps back to the first key, 33.
     */
    private static String decodeChars(final char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++)
            chars[i] = (char) (chars[i] ^ (i % 7 == 0 ? 33 :
                    i % 7 == 1 ? 9 :
                            i % 7 == 2 ? 55 :
                                    i % 7 == 3 ? 27 :
                                            i % 7 == 4 ? 16 :
                                                    i % 7 == 5 ? 95 :
                                                            86));
        return new String(chars).intern();
    }
}
