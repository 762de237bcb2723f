package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand2 implements SubCommand {

    @Override
    public String getName() {
        return messages[11];
    }

    @Override
    public void execute(CommandSender sender, String[] arguments) {
        if (DeleteAnimatronicCommand.flag != 0 || !(sender instanceof Player)) {
            sender.sendMessage(messages[5]);
        } else if (!AnimatronicStands.selected.containsKey((Player)sender)) {
            sender.sendMessage(messages[3]);
        } else if (DeleteAnimatronicCommand.flag == 0 && arguments.length != 2) {
            sender.sendMessage(messages[4]);
        } else if (DeleteAnimatronicCommand.flag == 0 && !Animatronics.isBoolean(arguments[1])) {
            sender.sendMessage(messages[10] + arguments[1] + messages[6]);
        } else {
            boolean stop = Boolean.valueOf(arguments[1]);
            String onOff = stop ? messages[2] : messages[9];
            sender.sendMessage(messages[1] + AnimatronicStands.selected.get(sender) + messages[0] + onOff + messages[8]);
            AnimatronicConfig config = AnimatronicFiles.getConfig(AnimatronicStands.selected.get(sender));
            final String path = messages[12] + AnimatronicStands.selected.get((Player)sender) + messages[7];
            if (DeleteAnimatronicCommand.flag == 0 && config.contains(path) && !stop) {
                config.set(messages[12] + AnimatronicStands.selected.get((Player)sender) + messages[7], null);
                config.save();
            } else {
                config.set(messages[12] + AnimatronicStands.selected.get((Player)sender) + messages[7], stop);
                config.save();
            }
        }
    }

    private static final String[] messages;

    private static char[] xorChars(String str) {
        final char[] chars = str.toCharArray();
        if (2 > chars.length) {
            chars[0] ^= 51;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int bound = chars.length;
        for (int nloop = 0; bound > nloop; nloop++) {
            chars[nloop] ^= switch (nloop % 7) {
                case 0 -> (char) 53;
                case 1 -> (char) 94;
                case 2 -> (char) 53;
                case 3 -> (char) 19;
                case 4 -> (char) 79;
                case 5 -> (char) 3;
                default -> (char) 51;
            };
        }
        return new String(chars).intern();
    }

    // Decodes the message table from two packed strings; each part is preceded by its length
    static {
        String[] d = new String[13];
        int index = 0;
        String s = "";
        int length = "".length();
        char partLength = '\u0015';
        int c = -1;
        boolean lastPart = false;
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
            partLength = '\u0007';
            c = -1;
            lastPart = true;
        }
        messages = d;
    }
}
