/*
 * Handles an edit subcommand for a player's selected animatronic stand by writing args[1], as a
 * string, into that stand's config file. The player's selection comes from the shared
 * AnimatronicStands.selected map, and the edit is refused for a stand whose name is in the
 * plugin's activeNames list. With two arguments the value goes under a key for the whole stand,
 * after DeleteAnimatronicCommand.removeReferences has run. With three arguments it goes under a
 * key for the index in args[2], after the matching groups entries are dropped. Every reply comes
 * from a message table that the static initializer builds once.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;
import java.util.HashMap;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps no instance state, so one instance can serve every call; its name and all its replies are
 * entries of the shared messages table.
 */
public class EditCommand implements SubCommand {
    @Override
    public String getName() {
        // Entry 16 of the decoded table, which the static initializer fills before any method can
        // run.
        return messages[16];
    }

    /**
     * Each failed check breaks out of its labeled block and lands on the reply written just after
     * that block, and each success path returns early. With the flag read from
     * DeleteAnimatronicCommand at zero, each call therefore ends after one reply. A sender that is
     * not a Player gets messages[5], and an argument count other than two or three gets
     * messages[2].
     */
    @Override
    public void execute(CommandSender sender, String[] args) {
        int flag = DeleteAnimatronicCommand.flag;
        CommandSender target = sender;
        if (flag == 0) {
            if (target instanceof Player) {
                int value = args.length;
                // Two entries means one value in args[1]; the three-argument form is tested only
                // after this branch fails, with expected reset to 3.
                int expected = 2;
                threeArgs: {
                    checkThreeArgs: {
                        if (flag == 0) {
                            if (value == expected) {
                                // number first holds 1 or 0 for whether args[1] is an integer. It
                                // is then reused for the parsed value and then for whether a
                                // selection exists, and each reuse relies on the earlier check
                                // having passed.
                                int number = Animatronics.isInteger(args[1]) ? 1 : 0;
                                notInteger: {
                                    if (flag == 0) {
                                        if (number == 0) {
                                            // A non-integer args[1] ends at the reply that echoes
                                            // args[1] between messages[15] and messages[0].
                                            break notInteger;
                                        }
                                        number = Integer.parseInt(args[1]);
                                    }
                                    tooSmall: {
                                        noSelection: {
                                            HashMap selections;
                                            Player player;
                                            lookup: {
                                                if (flag == 0) {
                                                    // Zero and negative values are refused with
                                                    // messages[14]; for args[1] = "0", number is 0, so
                                                    // the code leaves tooSmall.
                                                    if (number < 1) {
                                                        break tooSmall;
                                                    }
                                                    selections = AnimatronicStands.selected;
                                                    player = (Player) sender;
                                                    if (flag != 0) {
                                                        break lookup;
                                                    }
                                                    // The map is keyed by Player and holds the selected
                                                    // stand's name; a player with no entry gets
                                                    // messages[4].
                                                    number = selections.containsKey(player) ? 1 : 0;
                                                }
                                                if (number == 0) {
                                                    break noSelection;
                                                }
                                                // The map and player are assigned again here because
                                                // the earlier assignment sits inside the flag check,
                                                // and Java's definite-assignment rule requires both
                                                // before the get below.
                                                selections = AnimatronicStands.selected;
                                                player = (Player) sender;
                                            }
                                            String standName = (String) selections.get(player);
                                            // active first holds the activeNames list and is then
                                            // reused for the stand name that is passed to
                                            // getConfig.
                                            Object active = Animatronics.getInstance().activeNames;
                                            updated: {
                                                if (flag == 0) {
                                                    // A stand listed in activeNames is not edited: the
                                                    // player is told, and the call returns without
                                                    // touching the config.
                                                    if (((ArrayList) active).contains(standName)) {
                                                        sender.sendMessage(messages[19] + standName + messages[6]);
                                                        if (flag == 0) {
                                                            break updated;
                                                        }
                                                    }
                                                    // Runs before the write, so the stand's references
                                                    // are already cleared through
                                                    // DeleteAnimatronicCommand when the new value is
                                                    // saved.
                                                    DeleteAnimatronicCommand.removeReferences(standName);
                                                    active = AnimatronicStands.selected.get((Player) sender);
                                                }
                                                // For selected stand "a" and args[1] = "5", the
                                                // string "5", not an int, is stored under
                                                // messages[1] + "a" + messages[3] and saved at once.
                                                AnimatronicConfig playerConfig = AnimatronicFiles.getConfig((String) active);
                                                playerConfig.set(messages[1] + AnimatronicStands.selected.get((Player) sender) + messages[3], args[1]);
                                                playerConfig.save();
                                                sender.sendMessage(messages[8] + standName + messages[13] + args[1] + messages[12]);
                                            }
                                            if (flag == 0) {
                                                return;
                                            }
                                        }
                                        // Reached when the player has no entry in
                                        // AnimatronicStands.selected.
                                        sender.sendMessage(messages[4]);
                                        if (flag == 0) {
                                            return;
                                        }
                                    }
                                    // Reached when the parsed value is below 1.
                                    sender.sendMessage(messages[14]);
                                    if (flag == 0) {
                                        return;
                                    }
                                }
                                sender.sendMessage(messages[15] + args[1] + messages[0]);
                                if (flag == 0) {
                                    return;
                                }
                            }
                            // When the count is not two, value becomes the count again and
                            // expected becomes 3, so any count other than three falls through to
                            // the usage reply messages[2].
                            value = args.length;
                            if (flag != 0) {
                                break checkThreeArgs;
                            }
                            expected = 3;
                        }
                        if (value != expected) {
                            break threeArgs;
                        }
                        // value is reused as a yes/no for args[1] being an integer, then for
                        // args[2], then holds the parsed args[1], and then a yes/no for the
                        // selection and for the key being present.
                        value = Animatronics.isInteger(args[1]) ? 1 : 0;
                    }
                    firstNotInteger: {
                        if (flag == 0) {
                            if (value == 0) {
                                break firstNotInteger;
                            }
                            value = Animatronics.isInteger(args[2]) ? 1 : 0;
                        }
                        secondNotInteger: {
                            if (flag == 0) {
                                if (value == 0) {
                                    break secondNotInteger;
                                }
                                // Only args[1] is range-checked; args[2] may be zero or negative,
                                // as long as the matching config key exists.
                                value = Integer.parseInt(args[1]);
                            }
                            valueTooSmall: {
                                if (flag == 0) {
                                    if (value < 1) {
                                        break valueTooSmall;
                                    }
                                    value = AnimatronicStands.selected.containsKey((Player) sender) ? 1 : 0;
                                }
                                nothingSelected: {
                                    missingEntry: {
                                        Object resolved;
                                        resolve: {
                                            if (flag == 0) {
                                                if (value == 0) {
                                                    break nothingSelected;
                                                }
                                                resolved = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) sender));
                                                if (flag != 0) {
                                                    break resolve;
                                                }
                                                // The entry must already exist. The tested key is
                                                // messages[1] + name + args[2] without the
                                                // messages[3] suffix, so an index with no stored key
                                                // gets messages[17] + args[2] + messages[9].
                                                value = ((AnimatronicConfig) resolved).contains(messages[1]
                                                        + AnimatronicStands.selected.get((Player) sender) + ""
                                                        + args[2]) ? 1 : 0;
                                            }
                                            if (value == 0) {
                                                break missingEntry;
                                            }
                                            // resolved switches from the config object to the
                                            // stand name, which is the value carried into
                                            // standName.
                                            resolved = AnimatronicStands.selected.get((Player) sender);
                                        }
                                        String standName = (String) resolved;
                                        Object active = Animatronics.getInstance().activeNames;
                                        if (flag == 0) {
                                            // Uses the same activeNames guard as the two-argument
                                            // form: the reply is sent, and the call returns with
                                            // nothing changed.
                                            if (((ArrayList) active).contains(standName)) {
                                                sender.sendMessage(messages[19] + standName + messages[6]);
                                                return;
                                            }
                                            // Four groups entries are dropped. For stand "a" and
                                            // args[2] = "3", the keys are "a" + messages[11] +
                                            // "3", "a" + messages[11] + "4", and the same two with
                                            // messages[7]. An args[2] of 2147483647 makes the
                                            // second index wrap to -2147483648.
                                            AnimatronicStands.groups.remove(standName + messages[11] + args[2]);
                                            AnimatronicStands.groups.remove(standName + messages[11] + (Integer.parseInt(args[2]) + 1));
                                            AnimatronicStands.groups.remove(standName + messages[7] + args[2]);
                                            AnimatronicStands.groups.remove(standName + messages[7] + (Integer.parseInt(args[2]) + 1));
                                            active = AnimatronicStands.selected.get((Player) sender);
                                        }
                                        AnimatronicConfig playerConfig = AnimatronicFiles.getConfig((String) active);
                                        // Stores args[1] as a string under messages[1] + name +
                                        // args[2] + messages[3] and saves; the reply names args[2]
                                        // and args[2] + 1, parsed again with Integer.valueOf.
                                        playerConfig.set(messages[1] + AnimatronicStands.selected.get((Player) sender) + "" + args[2] + messages[3], args[1]);
                                        playerConfig.save();
                                        sender.sendMessage(messages[10] + args[2] + messages[18] + (Integer.valueOf(args[2]).intValue() + 1) + messages[13] + args[1] + messages[12]);
                                        if (flag == 0) {
                                            return;
                                        }
                                    }
                                    // Reached when the selected stand's config has no key for
                                    // index args[2].
                                    sender.sendMessage(messages[17] + args[2] + messages[9]);
                                    if (flag == 0) {
                                        return;
                                    }
                                }
                                sender.sendMessage(messages[4]);
                                if (flag == 0) {
                                    return;
                                }
                            }
                            // Reached in the three-argument form when the parsed args[1] is below
                            // 1.
                            sender.sendMessage(messages[14]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        // Reached when args[1] is an integer but args[2] is not.
                        sender.sendMessage(messages[15] + args[2] + messages[0]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    // Reached in the three-argument form when args[1] is not an integer.
                    sender.sendMessage(messages[15] + args[1] + messages[0]);
                    if (flag == 0) {
                        return;
                    }
                }
                // Reached by a player whose argument count is neither two nor three.
                sender.sendMessage(messages[2]);
                if (flag == 0) {
                    return;
                }
            }
            target = sender;
        }
        // Non-player senders get messages[5]; with the flag at zero, every player path returns
        // before this point.
        target.sendMessage(messages[5]);
    }

    /**
     * A table of 20 replies and names that the methods above index directly; it is assigned once,
     * at the end of the static initializer.
     */
    private static final String[] messages;

    // Decodes the message table
    static {
        // Reads a packed string in chunks. The first chunk's length is the starting chunkLength,
        // and each later length is the char just past the previous chunk, which is why pos is
        // advanced by one before each substring. Each decoded chunk fills the next slot of
        // decoded.
        String[] decoded = new String[20];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0019';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                // A one-char chunk first gets an extra XOR with the key that the cycle uses for
                // positions 6, 13 and so on, and then the loop XORs it again.
                if (chars.length < 2)
                    chars[0] = (char) (chars[0] ^ '\005');
                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                    char key;
                    // Keys repeat with a period of seven, so char i uses the key for i % 7; for
                    // example, char 8 uses the key for position 1.
                    switch (charIndex % 7) {
                        case 0:
                            key = '[';
                            break;
                        case 1:
                            key = '2';
                            break;
                        case 2:
                            key = 'E';
                            break;
                        case 3:
                            key = 'o';
                            break;
                        case 4:
                            key = 'e';
                            break;
                        case 5:
                            key = 'C';
                            break;
                        default:
                            key = '\005';
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ key);
                }
                // Interning makes equal decoded strings share one instance.
                String value = new String(chars).intern();
                // stage -1 works through the first packed string. When that string runs out, the
                // second string is set up with a new chunkLength and stage becomes 0. Stage 0 then
                // stays in the inner loop until the second string ends, publishes decoded to
                // messages, and leaves both loops.
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // Resets pos to -1 so that the pos++ below the switch starts the second
                        // string at index 0.
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\n';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
