/*
 * Stores a per-frame value, derived from a number the player gives, in the config of the
 * animatronic that player has selected. The message table, which holds the subcommand name, the
 * replies and config key parts, is decoded once at class load by the same chunked XOR scheme as
 * ListCommand, with its own key cycle. execute runs its checks inside nested labeled blocks, and
 * each failed check breaks out to the reply for it. On success it divides the number by the
 * selected entry's list size, writes the result and saves the file. It also reads the shared
 * activeNames list to choose between a notice and removing the entry's references through
 * DeleteAnimatronicCommand.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCountCommand implements SubCommand {
    /**
     * Decoded once at class load; index 13 is the subcommand name and the other entries are
     * replies and config key parts used by execute.
     */
    private static final String[] messages;

    // Decodes the message table from its encoded form.
    static {
        // Fifteen slots, filled in decode order by stringsIndex++.
        String[] strings = new String[15];
        int stringsIndex = 0;
        String string = "";
        int length = string.length();
        int chunkLength = 39;
        int index = -1;
        char key;
        decode:
        while (true) {
            ++index;
            String chunk = string.substring(index, index + chunkLength);
            int state = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                if (chars.length < 2) {
                    chars[0] = (char) (chars[0] ^ 26);
                }

                int charCount = chars.length;

                for (int position = 0; charCount > position; ++position) {
                    char current = chars[position];
                    switch (position % 7) {
                        case 0:
                            key = 10;
                            break;
                        case 1:
                            key = 24;
                            break;
                        case 2:
                            key = 31;
                            break;
                        case 3:
                            key = 116;
                            break;
                        case 4:
                            key = 58;
                            break;
                        case 5:
                            key = 94;
                            break;
                        default:
                            key = 26;
                    }

                    chars[position] = (char) (current ^ key);
                }

                String decoded = (new String(chars)).intern();
                switch (state) {
                    case 0:
                        strings[stringsIndex++] = decoded;
                        index = index + chunkLength;
                        if (index < length) {
                            chunkLength = string.charAt(index);
                            ++index;
                            chunk = string.substring(index, index + chunkLength);
                            continue;
                        }

                        messages = strings;
                        break decode;
                    default:
                        strings[stringsIndex++] = decoded;
                        index = index + chunkLength;
                        if (index < length) {
                            chunkLength = string.charAt(index);
                            continue decode;
                        }

                        // Switches to the second encoded string, whose first chunk has a fixed
                        // length of 9; later lengths are read from the string itself.
                        string = "";
                        length = string.length();
                        chunkLength = 9;
                        index = -1;
                        ++index;
                        chunk = string.substring(index, index + chunkLength);
                        state = 0;
                        break;
                }
            }
        }
    }

    @Override
    public String getName() {
        return messages[13];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // A nonzero flag skips every check below, and only messages[9] is sent.
        int flag = DeleteAnimatronicCommand.flag;
        CommandSender target = sender;
        if (flag == 0) {
            // Non-player senders fall through to messages[9] at the end, because the selection map
            // is looked up by player.
            if (target instanceof Player) {
                int check = AnimatronicStands.selected.containsKey((Player) sender) ? 1 : 0;
                // Each labeled block ends with the reply for its failed check, so a break jumps to
                // that reply. No selection sends messages[4], a wrong argument count sends
                // messages[0], a non-integer sends messages[14] and messages[2] around the
                // argument, and a value under 6 sends messages[11].
                notSelected: {
                    if (flag == 0) {
                        if (check == 0) {
                            break notSelected;
                        }
                        check = args.length;
                    }
                    wrongUsage: {
                        if (flag == 0) {
                            if (check != 2) {
                                break wrongUsage;
                            }
                            check = Animatronics.isInteger(args[1]) ? 1 : 0;
                        }
                        notNumber: {
                            tooLow: {
                                String name;
                                loadName: {
                                    if (flag == 0) {
                                        if (check == 0) {
                                            break notNumber;
                                        }
                                        // name holds the argument only long enough to parse it; it
                                        // is then replaced by the selected stand's name, which is
                                        // what getConfig receives.
                                        name = args[1];
                                        if (flag != 0) {
                                            break loadName;
                                        }
                                        check = Integer.parseInt(name);
                                    }
                                    // For example, 5 is rejected and 6 is accepted; no upper bound
                                    // is checked here.
                                    if (check < 6) {
                                        break tooLow;
                                    }
                                    name = AnimatronicStands.selected.get(sender);
                                }
                                AnimatronicConfig savedAnimatronicFile = AnimatronicFiles.getConfig(name);
                                int count = Integer.parseInt(args[1]);
                                // Integer division of the given count by the size of the selected
                                // entry's list, floored at 1 so that an empty list cannot divide
                                // by zero. For example, 60 with 4 entries stores 15, 10 with 4
                                // stores 2, and 60 with an empty list stores 60.
                                int perFrame = count / Math.max(1, savedAnimatronicFile.getStringList(messages[3]
                                        + AnimatronicStands.selected.get(sender) + messages[10]).size());
                                String selected = AnimatronicStands.selected.get((Player) sender);
                                notify: {
                                    if (flag == 0) {
                                        // An entry that is already active only gets a notice. An
                                        // inactive entry has its references removed and gets a
                                        // confirmation showing the new count. Both paths still
                                        // save below.
                                        if (Animatronics.getInstance().activeNames.contains(selected)) {
                                            sender.sendMessage(messages[1] + AnimatronicStands.selected.get(sender)
                                                    + messages[5]);
                                            if (flag == 0) {
                                                break notify;
                                            }
                                        }
                                        DeleteAnimatronicCommand.removeReferences(selected);
                                    }
                                    sender.sendMessage(messages[12] + AnimatronicStands.selected.get(sender)
                                            + messages[8] + args[1] + messages[6]);
                                }
                                // The value goes under a key with the suffix messages[7], separate
                                // from the list key with the suffix messages[10] that the divisor
                                // was read from, and save writes it out.
                                savedAnimatronicFile.set(messages[3] + AnimatronicStands.selected.get((Player) sender)
                                        + messages[7], perFrame);
                                savedAnimatronicFile.save();
                                // Returning here keeps the error replies further down from being
                                // sent after a successful save.
                                if (flag == 0) {
                                    return;
                                }
                            }
                            sender.sendMessage(messages[11]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(messages[14] + args[1] + messages[2]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(messages[0]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(messages[4]);
                if (flag == 0) {
                    return;
                }
            }
            target = sender;
        }
        target.sendMessage(messages[9]);
    }
}
