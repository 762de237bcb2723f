package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;

public class StopCommand implements SubCommand {
    private static final String[] messages;

    @Override
    public String getName() {
        return messages[2];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        int flag = DeleteAnimatronicCommand.flag;
        int value = args.length;
        if (flag == 0) {
            if (value != 2) {
                sender.sendMessage(messages[3]);
                return;
            }
            value = AnimatronicFiles.exists(args[1]) ? 1 : 0;
        }
        if (value != 0) {
            Animatronics plugin = Animatronics.getInstance();
            boolean pending = plugin.pendingSpawns.containsKey(args[1]);
            done: {
                if (flag == 0) {
                    if (!pending) {
                        boolean active = plugin.activeNames.contains(args[1]);
                        if (flag == 0) {
                            if (!active) {
                                sender.sendMessage(messages[1]);
                                break done;
                            }
                            plugin.activeNames.remove(args[1]);
                        }
                    } else {
                        plugin.activeNames.remove(args[1]);
                    }
                }
                AnimatronicStands.stopRequests.put(args[1], true);
                plugin.pendingSpawns.remove(args[1]);
                if (flag != 0)
                    sender.sendMessage(messages[1]);
            }
            if (flag == 0)
                return;
        }
        sender.sendMessage(messages[0]);
        if (flag == 0)
            return;
        sender.sendMessage(messages[3]);
    }

    // Decodes the message table
    static {
        String[] decoded = new String[4];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '(';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                if (chars.length < 2)
                    chars[0] = (char) (chars[0] ^ ')');
                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                    char key;
                    switch (charIndex % 7) {
                        case 0:
                            key = '\n';
                            break;
                        case 1:
                            key = 'n';
                            break;
                        case 2:
                            key = 'e';
                            break;
                        case 3:
                            key = 'X';
                            break;
                        case 4:
                            key = 's';
                            break;
                        case 5:
                            key = 'O';
                            break;
                        default:
                            key = ')';
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ key);
                }
                String value = new String(chars).intern();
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
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u0004';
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
