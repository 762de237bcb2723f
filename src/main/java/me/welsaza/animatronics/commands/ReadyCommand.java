package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReadyCommand implements SubCommand {
    private static final String[] strings;

    @Override
    public String getName() {
        return strings[2];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        int flag = DeleteAnimatronicCommand.flag;
        CommandSender target = sender;
        if (flag == 0) {
            if (target instanceof Player) {
                sender.sendMessage(strings[0]);
                Animatronics.getInstance().trackedPlayers.add((Player) sender);
                // Stops tracking the player again after 200 ticks
                Bukkit.getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                    int currentFlag = DeleteAnimatronicCommand.flag;
                    boolean tracked = Animatronics.getInstance().trackedPlayers.contains((Player) sender);
                    if (currentFlag == 0) {
                        if (!tracked)
                            return;
                        Animatronics.getInstance().trackedPlayers.remove((Player) sender);
                    }
                    sender.sendMessage(strings[3]);
                }, 200L);
                if (flag == 0)
                    return;
            }
            target = sender;
        }
        target.sendMessage(strings[1]);
    }

    // Decodes the message table
    static {
        String[] decoded = new String[4];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '|';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                if (chars.length < 2)
                    chars[0] = (char) (chars[0] ^ '\r');
                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                    char key;
                    switch (charIndex % 7) {
                        case 0:
                            key = 't';
                            break;
                        case 1:
                            key = '"';
                            break;
                        case 2:
                            key = '>';
                            break;
                        case 3:
                            key = ';';
                            break;
                        case 4:
                            key = '6';
                            break;
                        case 5:
                            key = '9';
                            break;
                        default:
                            key = '\r';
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
                        strings = decoded;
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
                        chunkLength = '\u0006';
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
