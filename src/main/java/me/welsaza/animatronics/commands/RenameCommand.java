/*
 * Renames an animatronic's file from args[1] to args[2] when the old name exists and the new one
 * does not. No player check is made, so any command sender can run it. In-memory groups under the
 * old name are dropped before the rename. A selection the sender holds on the old name is cleared
 * afterwards.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;

public class RenameCommand implements SubCommand {

    @Override
    public String getName() {
        return messages[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Expects the subcommand word plus old and new names. Any other count only gets a reply
        // message.
        if (args.length != 3) {
            sender.sendMessage(messages[3]);
            return;
        }

        if (!AnimatronicFiles.exists(args[1])) {
            sender.sendMessage(messages[0]);
            return;
        }

        if (!AnimatronicFiles.exists(args[2])) {
            // Groups are matched by name, so clearing them first leaves none tied to a name that
            // will no longer have a file.
            DeleteAnimatronicCommand.removeReferences(args[1]);
            AnimatronicFiles.rename(args[1], args[2]);
            sender.sendMessage(messages[6] + args[1] + messages[2] + args[2] + messages[1]);
            // The selection map is keyed by sender. A selection pointing at the old name would
            // name a missing file, so it is removed rather than updated to the new name.
            if (AnimatronicStands.selected.containsKey(sender)) {
                if (AnimatronicStands.selected.get(sender).equals(args[1])) {
                    AnimatronicStands.selected.remove(sender);
                }
            }
        } else {
            // An existing target name is refused, so the rename never overwrites another
            // animatronic's file.
            sender.sendMessage(messages[5]);
            return;
        }


    }

    private static final String[] messages;

    // Decodes the message table from the packed strings
    static {
        String[] stringArray = new String[7];
        int counter = 0;
        String s1 = "";
        int n = "".length();
        char c = (char) 29;
        int i = -1;
        outer:
        while (true) {
            i++;
            String s2 = s1.substring(i, i + c);
            int sIndex = -1;
            while (true) {
                String decoded = decrypt(toXorArray(s2));
                switch (sIndex) {
                    case 0:
                        stringArray[counter++] = decoded;
                        if ((i += c) < n) {
                            c = s1.charAt(i);
                            break;
                        }
                        messages = stringArray;
                        break outer;
                    default:
                        stringArray[counter++] = decoded;
                        if ((i += c) < n) {
                            c = s1.charAt(i);
                            continue outer;
                        }
                        // Switch to the second packed string
                        s1 = "";
                        n = "".length();
                        c = (char) 38;
                        i = -1;
                        break;
                }
                i++;
                s2 = s1.substring(i, i + c);
                sIndex = 0;
            }
        }
    }


    /**
     * Single-char chunks get an additional XOR before decrypt runs.
     */
    private static char[] toXorArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 127;
        }
        return charArray;
    }


    /**
     * XORs each char with a key chosen by its position mod 7, then interns the resulting message
     * string.
     */
    private static String decrypt(char[] input) {
        int length = input.length;
        for (int i = 0; length > i; i++) {
            input[i] = (char) (input[i] ^ switch (i % 7) {
                case 0 -> 58;
                case 1 -> 107;
                case 2 -> 115;
                case 3 -> 106;
                case 4 -> 2;
                case 5 -> 9;
                default -> 127;
            });
        }
        return new String(input).intern();
    }
}
