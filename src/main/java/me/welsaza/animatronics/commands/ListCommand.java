/*
 * Replies to the sender with the names in the plugin's shared activeNames list. A static
 * initializer decodes the subcommand name and the reply texts into messages once, at class load,
 * and getName and execute only index that table. execute reads DeleteAnimatronicCommand.flag once
 * per call. At 0 it sends either an empty-list notice, or a header followed by one line per name.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class ListCommand implements SubCommand {
    /**
     * Assigned once, at the end of the static initializer; execute uses entries 0 to 2 and getName
     * returns entry 3.
     */
    private static final String[] messages;

    // Decodes the message table from its encoded form.
    static {
        // Four slots, each taken in turn by stringsIndex++, so a fifth decoded chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[4];
        int stringsIndex = 0;
        String string = "";
        int length = string.length();
        // Only the first chunk length of each encoded string is fixed; every later length is the
        // char value stored just before that chunk.
        int chunkLength = 49;
        int index = -1;
        char key;
        decode:
        while (true) {
            ++index;
            String chunk = string.substring(index, index + chunkLength);
            int state = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                // A one-char chunk gets an extra XOR with the position-6 key before the loop below
                // XORs it again by position.
                if (chars.length < 2) {
                    chars[0] = (char) (chars[0] ^ 43);
                }

                int charCount = chars.length;

                for (int position = 0; charCount > position; ++position) {
                    char current = chars[position];
                    switch (position % 7) {
                        case 0:
                            key = 93;
                            break;
                        case 1:
                            key = 115;
                            break;
                        case 2:
                            key = 87;
                            break;
                        case 3:
                            key = 119;
                            break;
                        case 4:
                            key = 111;
                            break;
                        case 5:
                            key = 52;
                            break;
                        default:
                            key = 43;
                    }

                    chars[position] = (char) (current ^ key);
                }

                String decoded = (new String(chars)).intern();
                // State -1 reads chunks from the first encoded string by restarting the outer
                // loop. State 0 reads from the second string by continuing this inner loop,
                // because restarting the outer loop would reset state to -1.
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
                        chunkLength = 5;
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
        return messages[3];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Read once, so the branch taken for this call is fixed even if the shared field changes
        // meanwhile.
        int flag = DeleteAnimatronicCommand.flag;
        ArrayList<String> activeNames = Animatronics.getInstance().activeNames;
        if (flag == 0) {
            if (activeNames.isEmpty()) {
                sender.sendMessage(messages[1]);
                return;
            }

            sender.sendMessage(messages[0]);
            activeNames = Animatronics.getInstance().activeNames;
        }

        // Each name is sent with the messages[2] prefix. With a nonzero flag the header and the
        // empty check are skipped, the loop stops after the first name, and an empty list produces
        // no reply at all.
        for (String name : activeNames) {
            sender.sendMessage(messages[2] + name);
            if (flag != 0) {
                break;
            }
        }
    }
}
