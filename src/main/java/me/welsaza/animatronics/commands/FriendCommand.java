package me.welsaza.animatronics.commands;

import java.util.ArrayList;
import java.util.List;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;

public class FriendCommand implements SubCommand {

    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\t';
        int index = -1;
        outer:
        while (true) {
            index++;
            String part = data.substring(index, index + partLength);
            int stage = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0007';
                        index = -1;
                        break;
                }
                index++;
                part = data.substring(index, index + partLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length != 3) {
            sender.sendMessage(strings[4]);
            return;
        }

        if (!AnimatronicFiles.exists(args[1]) || !AnimatronicFiles.exists(args[2])) {
            sender.sendMessage(strings[2]);
            return;
        }

        AnimatronicConfig arg1Config, arg2Config;

        arg1Config = AnimatronicFiles.getConfig(args[1]);
        addEntry(arg1Config, args[1], args[2]);

        arg2Config = AnimatronicFiles.getConfig(args[2]);
        addEntry(arg2Config, args[2], args[1]);

        if (arg1Config.contains(strings[6] + args[1] + strings[8])) {
            AnimatronicStands.register(arg1Config, args[1], arg1Config.getString(strings[6] + args[1] + strings[8]), false);
        } else if (arg2Config.contains(strings[6] + args[2] + strings[8])) {
            AnimatronicStands.register(arg2Config, args[2], arg2Config.getString(strings[6] + args[2] + strings[8]), false);
        }

        sender.sendMessage(strings[5] + args[1] + strings[0] + args[2] + strings[3]);
    }

    private void addEntry(AnimatronicConfig config, String entryName, String value) {
        if (config.contains(strings[6] + entryName + strings[7])) {
            List<String> list = config.getStringList(strings[6] + entryName + strings[7]);
            if (!list.contains(value)) {
                list.add(value);
            }

            config.set(strings[6] + entryName + strings[7], list);

            config.save();
            config.flush();
        } else {
            List<String> list = new ArrayList<>();
            list.add(value);

            config.set(strings[6] + entryName + strings[7], list);

            config.save();
            config.flush();
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 106;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 59;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
