/*
 * Handles one subcommand that manages named groups of animatronics kept as string lists in the
 * plugin configuration. execute compares args[2], ignoring case, against entries of the decoded
 * MESSAGES table in a fixed order, and the first match runs its branch. Each branch checks the
 * argument count and either whether the group key exists in the config or whether the animatronic
 * file exists. It then edits the group's list and saves the config, or passes the group name to a
 * static Animatronics method. The static initializer fills MESSAGES through toChars and decode
 * before getName or execute can run, so every reply and keyword comes from that table.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Registered as a SubCommand whose name and action keywords are all MESSAGES entries, so renaming
 * an action means changing the encoded data, not a literal in this class.
 */
public class GroupCommand implements SubCommand {
    /**
     * Holds the 31 decoded strings; each index is fixed by the order of chunks in the encoded
     * data, so reordering chunks silently changes every lookup in getName and execute.
     */
    private static final String[] MESSAGES;

    // Decodes the message table used by this command
    static {
        // The array size must equal the total number of chunks across both passes; one extra chunk
        // would throw ArrayIndexOutOfBoundsException while the class initializes.
        String[] decoded = new String[31];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        // Only the first chunk length is set here ('\t' is 9); every later length is read from the
        // single character that follows the previous chunk.
        char chunkLength = '\t';
        // Starts at -1 because each step increments position before taking a substring; this skips
        // over the length character that sits in front of each later chunk.
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            // A pass of -1 marks the first encoded string and is handled by the default case; once
            // that string is used up, the second string is loaded and pass becomes 0.
            int pass = -1;
            while (true) {
                String text = decode(toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = text;
                        // Worked example: a 9-char chunk read at 0..9 moves position to 9,
                        // charAt(9) gives the next length L, and the increment at the loop top
                        // then reads substring(10, 10 + L).
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        // The final static field is assigned once, on the path where the second
                        // string runs out; breaking the outer loop ends initialization.
                        MESSAGES = decoded;
                        break outer;
                    default:
                        decoded[index++] = text;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        // Switches to the second encoded string with a new first-chunk length ('4'
                        // is 52) and resets position so the same pre-increment scheme applies.
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '4';
                        position = -1;
                        break;
                }
                // Reads the next chunk of the current string and stays in the inner loop, which
                // now handles pass 0 only.
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }

    @Override
    public String getName() {
        return MESSAGES[16];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Read into a local once; every branch guard below compares this value to zero, and the
        // paths described in these comments are the ones taken when it is zero.
        int flag = DeleteAnimatronicCommand.flag;
        // state first holds the argument count, then is reused as the 1 or 0 result of each
        // keyword test.
        int state = args.length;
        if (flag == 0) {
            // args[2] is read by every keyword test below, so fewer than three arguments gets the
            // usage reply before any test; args[1] is the group name and args[3] the animatronic
            // name.
            if (state < 3) {
                sender.sendMessage(MESSAGES[13]);
                return;
            }
            state = args[2].equalsIgnoreCase(MESSAGES[4]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                CommandSender target = sender;
                if (flag == 0) {
                    // Adding requires a Player sender; any other sender falls through to
                    // MESSAGES[9] further down.
                    if (target instanceof Player) {
                        int result = args.length;
                        // Breaking a labeled block jumps past it, so the message after each
                        // block's closing brace is the failure reply for the check made inside
                        // that block.
                        wrongUsage: {
                            if (flag == 0) {
                                // The add form needs exactly four arguments; any other count
                                // breaks out to MESSAGES[1].
                                if (result != 4) {
                                    break wrongUsage;
                                }
                                // The animatronic named in args[3] must exist through
                                // AnimatronicFiles, otherwise the reply is MESSAGES[28].
                                result = AnimatronicFiles.exists(args[3]) ? 1 : 0;
                            }
                            notFound: {
                                if (flag == 0) {
                                    if (result == 0) {
                                        break notFound;
                                    }
                                    result = args[1].contains("") ? 1 : 0;
                                }
                                if (result == 0) {
                                    FileConfiguration config = Animatronics.getInstance().getConfig();
                                    // The config key is a fixed prefix from MESSAGES[23] joined
                                    // directly to the group name; a missing key yields an empty
                                    // list, so the first add creates the group.
                                    ArrayList<String> stringList = (ArrayList<String>) config.getStringList(MESSAGES[23] + args[1]);
                                    // Appends without checking for an existing entry, so adding
                                    // the same animatronic twice stores it twice.
                                    stringList.add(args[3]);
                                    // The list is written back and then saved; without saveConfig
                                    // the change would live only in memory until the next save.
                                    Animatronics.getInstance().getConfig().set(MESSAGES[23] + args[1], stringList);
                                    Animatronics.getInstance().saveConfig();
                                    sender.sendMessage(MESSAGES[24]);
                                    if (flag == 0) {
                                        return;
                                    }
                                }
                                sender.sendMessage(MESSAGES[25]);
                                if (flag == 0) {
                                    return;
                                }
                            }
                            sender.sendMessage(MESSAGES[28]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[1]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    target = sender;
                }
                target.sendMessage(MESSAGES[9]);
                if (flag == 0) {
                    return;
                }
            }
            // Reached only when the earlier keyword did not match; each later block repeats this
            // pattern with the next keyword.
            state = args[2].equalsIgnoreCase(MESSAGES[20]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        // The group actions below take exactly three arguments; any other count
                        // jumps to this action's own wrong-usage reply.
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            // Group actions need the group key to exist in the config; an unknown
                            // group gets MESSAGES[8].
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Passes the group name to Animatronics.loadGroup and then replies
                            // with a prefix, the name and a suffix.
                            Animatronics.loadGroup(args[1]);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[3]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[5]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[17]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Calls spawnGroup with false; the next block makes the same call with
                            // true and a different suffix, and both share MESSAGES[21] as their
                            // wrong-count reply.
                            Animatronics.spawnGroup(args[1], false);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[14]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[21]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[26]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Same checks as the block above; only the boolean passed to
                            // spawnGroup and the reply suffix differ.
                            Animatronics.spawnGroup(args[1], true);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[10]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[21]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[6]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Calls teleportGroup once the count and key checks pass; its
                            // wrong-count reply is MESSAGES[15].
                            Animatronics.teleportGroup(args[1]);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[22]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[15]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[0]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Calls hideGroup under the same checks, with MESSAGES[7] as the
                            // wrong-count reply.
                            Animatronics.hideGroup(args[1]);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[18]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[7]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[12]) ? 1 : 0;
        }
        if (flag == 0) {
            if (state != 0) {
                int result = args.length;
                wrongUsage: {
                    if (flag == 0) {
                        if (result != 3) {
                            break wrongUsage;
                        }
                        result = args[1].contains("") ? 1 : 0;
                    }
                    invalidName: {
                        if (flag == 0) {
                            if (result != 0) {
                                break invalidName;
                            }
                            result = Animatronics.getInstance().getConfig().contains(MESSAGES[23] + args[1]) ? 1 : 0;
                        }
                        if (result != 0) {
                            // Calls despawnGroup under the same checks, with MESSAGES[2] as the
                            // wrong-count reply.
                            Animatronics.despawnGroup(args[1]);
                            sender.sendMessage(MESSAGES[27] + args[1] + MESSAGES[11]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[8]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[25]);
                    if (flag == 0) {
                        return;
                    }
                }
                sender.sendMessage(MESSAGES[2]);
                if (flag == 0) {
                    return;
                }
            }
            state = args[2].equalsIgnoreCase(MESSAGES[19]) ? 1 : 0;
        }
        // The last keyword is the removal form; if it does not match either, control leaves this
        // block and ends at the usage reply.
        unknownAction: {
            CommandSender target;
            notPlayer: {
                if (flag == 0) {
                    if (state == 0) {
                        break unknownAction;
                    }
                    target = sender;
                    if (flag != 0) {
                        break notPlayer;
                    }
                    // Like adding, removal needs a Player sender and four arguments, and the named
                    // animatronic must exist as a file.
                    state = target instanceof Player ? 1 : 0;
                }
                if (state != 0) {
                    int result = args.length;
                    wrongUsage: {
                        if (flag == 0) {
                            if (result != 4) {
                                break wrongUsage;
                            }
                            result = AnimatronicFiles.exists(args[3]) ? 1 : 0;
                        }
                        notFound: {
                            if (flag == 0) {
                                if (result == 0) {
                                    break notFound;
                                }
                                result = args[1].contains("") ? 1 : 0;
                            }
                            if (result == 0) {
                                ArrayList<String> stringList = (ArrayList<String>) Animatronics.getInstance().getConfig()
                                        .getStringList(MESSAGES[23] + args[1]);
                                // An animatronic that is not in the list gets MESSAGES[29], and
                                // the break skips the write and save.
                                boolean contains = stringList.contains(args[3]);
                                notInGroup: {
                                    if (flag == 0) {
                                        if (!contains) {
                                            sender.sendMessage(MESSAGES[29]);
                                            break notInGroup;
                                        }
                                        // List.remove(Object) drops only the first match, so a
                                        // name that was added twice stays in the group once.
                                        stringList.remove(args[3]);
                                    }
                                    // Writes the shortened list under the same key and saves it
                                    // before sending the reply.
                                    FileConfiguration config = Animatronics.getInstance().getConfig();
                                    config.set(MESSAGES[23] + args[1], stringList);
                                    Animatronics.getInstance().saveConfig();
                                    sender.sendMessage(MESSAGES[30]);
                                    if (flag != 0) {
                                        sender.sendMessage(MESSAGES[29]);
                                    }
                                }
                                if (flag == 0) {
                                    return;
                                }
                            }
                            sender.sendMessage(MESSAGES[25]);
                            if (flag == 0) {
                                return;
                            }
                        }
                        sender.sendMessage(MESSAGES[28]);
                        if (flag == 0) {
                            return;
                        }
                    }
                    sender.sendMessage(MESSAGES[1]);
                    if (flag == 0) {
                        return;
                    }
                }
                target = sender;
            }
            target.sendMessage(MESSAGES[9]);
            if (flag == 0) {
                return;
            }
        }
        // Reached when args[2] matched none of the keywords, so the sender gets the same usage
        // text as for too few arguments.
        sender.sendMessage(MESSAGES[13]);
        if (flag == 0) {
            return;
        }
        sender.sendMessage(MESSAGES[13]);
    }

    /**
     * Converts a chunk to a mutable array; a one-character chunk gets an extra XOR with 0x17
     * before decode applies its key cycle.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    /**
     * XORs each character with a seven-value key chosen by i % 7, so index 8 uses 102 and index 13
     * uses 23. XOR undoes itself, so the same routine would also encode. The array is changed in
     * place, and the result is interned so equal strings share one instance.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 90;
                    break;
                case 4:
                    key = 43;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
