/*
 * Starts or stops the animatronic named by the command's second argument. The message table, which
 * holds the subcommand name, the replies and config key parts, is decoded once at class load by
 * the same chunked XOR scheme as the other commands, with its own key cycle. With
 * DeleteAnimatronicCommand.flag at 0, execute checks the argument count, that a saved file exists
 * through AnimatronicFiles, and that no spawn is pending. A name already in activeNames is then
 * removed from it, and any other name is added, given a stand from AnimatronicStands and set
 * playing. The checks are chained through labeled blocks whose breaks jump to the matching reply.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;

public class ToggleCommand implements SubCommand {
    /**
     * Decoded once at class load; index 6 is the subcommand name, and the other entries are
     * replies and config key parts.
     */
    private static final String[] messages;

    // Decodes the message table from its encoded form.
    static {
        // Twelve slots; the first chunk of the first encoded string is 9 chars long and that of
        // the second is 60.
        String[] strings = new String[12];
        int stringsIndex = 0;
        String string = "";
        int length = string.length();
        int chunkLength = 9;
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
                    chars[0] = (char) (chars[0] ^ 69);
                }

                int charCount = chars.length;

                for (int position = 0; charCount > position; ++position) {
                    char current = chars[position];
                    switch (position % 7) {
                        case 0:
                            key = 124;
                            break;
                        case 1:
                            key = 39;
                            break;
                        case 2:
                            key = 108;
                            break;
                        case 3:
                            key = 87;
                            break;
                        case 4:
                            key = 98;
                            break;
                        case 5:
                            key = 27;
                            break;
                        default:
                            key = 69;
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

                        string = "";
                        length = string.length();
                        chunkLength = 60;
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
        return messages[6];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        int flag = DeleteAnimatronicCommand.flag;
        // check is reused for each test in turn, holding either the argument count or a 0/1
        // result; with flag 0, a count other than 2 ends with messages[11].
        int check = args.length;
        if (flag == 0) {
            if (check != 2) {
                sender.sendMessage(messages[11]);
                return;
            }
            check = AnimatronicFiles.exists(args[1]) ? 1 : 0;
        }
        // A missing saved file breaks out to messages[2], and a pending spawn for the name breaks
        // out to messages[3].
        notFound: {
            if (flag == 0) {
                if (check == 0) {
                    break notFound;
                }
                check = Animatronics.getInstance().pendingSpawns.containsKey(args[1]) ? 1 : 0;
            }
            pending: {
                if (flag == 0) {
                    if (check != 0) {
                        break pending;
                    }
                    // A name that is already active takes the stop path: it is removed from
                    // activeNames, and messages[7] is sent with the name.
                    check = Animatronics.getInstance().activeNames.contains(args[1]) ? 1 : 0;
                }
                if (flag == 0) {
                    if (check == 0) {
                        AnimatronicConfig savedAnimatronicFile = AnimatronicFiles.getConfig(args[1]);
                        // The frame count is the size of the list under messages[5] + name +
                        // messages[8]; zero frames sends messages[10] and starts nothing.
                        int frameCount = savedAnimatronicFile.getStringList(messages[5] + args[1] + messages[8]).size();
                        started: {
                            noFrames: {
                                if (flag == 0) {
                                    if (frameCount < 1) {
                                        break noFrames;
                                    }
                                    // The name is marked active before the stand is fetched; the
                                    // null-stand path below takes it back out, so a failed start
                                    // leaves no stale entry.
                                    Animatronics.getInstance().activeNames.add(args[1]);
                                }
                                // hasKey picks the variant. When the messages[0] key is present, a
                                // switch stand and configured playback are used; otherwise the
                                // plain stand and forward playback are used. Both get a final
                                // argument of 1.
                                boolean hasKey = savedAnimatronicFile.contains(messages[5] + args[1] + messages[0]);
                                ArmorStand animatronic;
                                spawn: {
                                    if (flag == 0) {
                                        if (!hasKey) {
                                            animatronic = AnimatronicStands.getStand(args[1]);
                                            break spawn;
                                        }
                                        // Re-reads the same key straight after the first read,
                                        // with no call in between, so hasKey is unchanged.
                                        hasKey = savedAnimatronicFile.contains(messages[5] + args[1] + messages[0]);
                                    }
                                    if (hasKey) {
                                        animatronic = AnimatronicStands.getSwitchStand(args[1]);
                                    } else {
                                        animatronic = AnimatronicStands.getStand(args[1]);
                                    }
                                }
                                // An ArmorStand is a Bukkit CommandSender, so the stand can sit in
                                // this variable; on the null path it is replaced by sender before
                                // the red reply.
                                CommandSender target = animatronic;
                                if (flag == 0) {
                                    if (target != null) {
                                        hasKey = savedAnimatronicFile.contains(messages[5] + args[1] + messages[0]);
                                        parts: {
                                            if (flag == 0) {
                                                if (!hasKey) {
                                                    AnimatronicStands.playForward(animatronic, args[1], 1);
                                                    break parts;
                                                }
                                                hasKey = savedAnimatronicFile.contains(messages[5] + args[1] + messages[0]);
                                            }
                                            if (hasKey) {
                                                AnimatronicStands.playConfigured(animatronic, args[1], 1);
                                                if (flag != 0) {
                                                    AnimatronicStands.playForward(animatronic, args[1], 1);
                                                }
                                            } else {
                                                AnimatronicStands.playForward(animatronic, args[1], 1);
                                            }
                                        }
                                        // Confirmation of a successful start; break started then
                                        // reaches the return below.
                                        sender.sendMessage(messages[9] + args[1] + messages[4]);
                                        if (flag != 0) {
                                            break noFrames;
                                        }
                                        break started;
                                    }
                                    // No stand was found, so the console and the sender both get
                                    // messages[1], with the sender's copy in red.
                                    Animatronics.getConsole().sendMessage(messages[1]);
                                    Animatronics.getInstance().activeNames.remove(args[1]);
                                    target = sender;
                                }
                                target.sendMessage(ChatColor.RED + messages[1]);
                                return;
                            }
                            sender.sendMessage(messages[10]);
                        }
                        if (flag == 0) {
                            return;
                        }
                    }
                    Animatronics.getInstance().activeNames.remove(args[1]);
                }
                sender.sendMessage(messages[7] + args[1] + messages[4]);
                if (flag == 0) {
                    return;
                }
            }
            sender.sendMessage(messages[3]);
            if (flag == 0) {
                return;
            }
        }
        // With flag 0, reached only when no saved file exists for the name.
        sender.sendMessage(messages[2]);
        if (flag == 0) {
            return;
        }
        sender.sendMessage(messages[11]);
    }
}
