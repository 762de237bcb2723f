/*
 * Subcommand that renames an animatronic with AnimatronicFiles.rename, from arguments[1] to
 * arguments[2]. With DeleteAnimatronicCommand.flag at zero it checks in turn for exactly three
 * arguments, an existing source and a free target, and sends the matching message at the first
 * failure. Its texts and its name come from one table filled at class load.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicFiles;

import org.bukkit.command.CommandSender;

public class SetCommand implements SubCommand {

    @Override
    public String getName() {
        return messages[2];
    }

    @Override
    public void execute(CommandSender sender, String[] arguments) {
        // The count is checked first, so the later reads of arguments[1] and arguments[2] stay in
        // range.
        if (DeleteAnimatronicCommand.flag == 0 && arguments.length != 3) {
            sender.sendMessage(messages[1]);
            return;
        }
        if (DeleteAnimatronicCommand.flag == 0 && !AnimatronicFiles.exists(arguments[1])) {
            sender.sendMessage(messages[4]);
        } else if (DeleteAnimatronicCommand.flag == 0 ? AnimatronicFiles.exists(arguments[2]) : arguments.length != 0) {
            sender.sendMessage(messages[5]);
            // With the flag set, all error messages are sent in turn
            if (DeleteAnimatronicCommand.flag != 0) {
                sender.sendMessage(messages[4]);
                sender.sendMessage(messages[1]);
            }
        } else {
            AnimatronicFiles.rename(arguments[1] /*Old name*/, arguments[2] /*New name*/);
            // The confirmation puts both names between three table texts.
            sender.sendMessage(messages[6] + arguments[1] + messages[0] + arguments[2] + messages[3]);
        }
    }

    private static final String[] messages;

    private static char[] xorChars(String str) {
        final char[] chars = str.toCharArray();
        if (2 > chars.length) {
            chars[0] ^= 74;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int bound = chars.length;
        for (int nloop = 0; bound > nloop; nloop++) {
            chars[nloop] ^= switch (nloop % 7) {
                case 0 -> (char) 35;
                case 1 -> (char) 70;
                case 2 -> (char) 89;
                case 3 -> (char) 60;
                case 4 -> (char) 102;
                case 5 -> (char) 33;
                default -> (char) 74;
            };
        }
        return new String(chars).intern();
    }

    // Decodes the message table from two packed strings; each part is preceded by its length
    static {
        String[] d = new String[7];
        int index = 0;
        String s = "";
        int length = "".length();
        char partLength = '\t';
        int c = -1;
        boolean lastPart = false;
        // Two passes fill the one seven-slot array. The second pass resets s, length, partLength
        // and c, and lastPart stops the loop after it. index keeps counting, so the second pass's
        // parts land after the first pass's.
        while (true) {
            c++;
            d[index++] = decodeString(xorChars(s.substring(c, c + partLength)));
            if ((c += partLength) < length) {
                partLength = s.charAt(c);
                continue;
            }
            if (lastPart) {
                break;
            }
            s = "";
            length = "".length();
            partLength = '&';
            c = -1;
            lastPart = true;
        }
        messages = d;
    }
}
