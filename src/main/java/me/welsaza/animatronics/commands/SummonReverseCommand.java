/*
 * Spawns a named animatronic armor stand that only one chosen player can see, then plays its
 * frames from last to first. execute checks the plugin's dependency flag, the argument count, that
 * a file exists for args[1], that the name is not in activeNames, and that args[2] matches an
 * online player. Each failed check sends one entry of the messages table and returns. The static
 * initializer builds that table once by XOR-decoding chunks, and the table also supplies the
 * config path pieces used to find the frame list.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class SummonReverseCommand implements SubCommand {

    /**
     * Assigned once by the static block; getName reads index 7, the replies read the others, and
     * entries 9 and 2 frame the config path, so the indices depend on the decoded order.
     */
    private static final String[] messages;

    // Decodes the encoded message table in chunks; each chunk's length precedes it
    static {
        // Eleven slots, filled strictly in sequence through index as chunks are decoded from both
        // sources.
        String[] decoded = new String[11];
        int index = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '`';
        int pos = -1;
        // Each pass skips the length character, decodes the next chunkLength characters, then
        // reads the following character as the next length. state -1 covers the first source, and
        // state 0 covers the second until messages is assigned.
        outer: while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int state = -1;
            while (true) {
                String value = decrypt(toCharBuffer(chunk));
                switch (state) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // Loads the second source; pos is reset to -1 so the increment below
                        // reaches its first character, and '\f' (12) is that source's first chunk
                        // size.
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[7];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!Animatronics.getInstance().dependencyReady) {
            sender.sendMessage(messages[5]);
            return;
        }
        if (args.length != 3) {
            sender.sendMessage(messages[8]);
            return;
        }
        if (!AnimatronicFiles.exists(args[1])) {
            sender.sendMessage(messages[6]);
            return;
        }
        if (Animatronics.getInstance().activeNames.contains(args[1])) {
            sender.sendMessage(messages[10]);
            return;
        }
        // Bukkit's lookup by name returns null when no online player matches, which stops the
        // command here.
        Player player = Bukkit.getServer().getPlayer(args[2]);
        if (player == null) {
            sender.sendMessage(messages[1]);
            return;
        }
        AnimatronicConfig config = AnimatronicFiles.getConfig(args[1]);
        // The path is messages[9] + name + messages[2]; fewer than two frames skips spawning and
        // sends the final reply.
        ArrayList<String> frames = (ArrayList<String>) config.getStringList(messages[9] + args[1] + messages[2]);
        if (frames.size() > 1) {
            ArmorStand stand = AnimatronicStands.spawn(args[1], true);
            if (stand == null) {
                Animatronics.getConsole().sendMessage(messages[3]);
                sender.sendMessage(messages[0]);
                return;
            }
            // Invisibility covers the gap while the stand is registered and hidden from the other
            // online players; it is made visible only after the loop.
            stand.setVisible(false);
            Animatronics.getInstance().entities.add(stand);
            // Only the named player keeps seeing the stand
            for (Player loopedPlayer : Bukkit.getOnlinePlayers()) {
                if (!loopedPlayer.equals(player)) {
                    Animatronics.getInstance().getBlacklist().hideEntity(loopedPlayer, stand);
                }
            }
            stand.setVisible(true);
            // Playback starts at frames.size(), for example 5 for a five-entry list, mirroring
            // SummonCommand, which starts forward playback at 1.
            AnimatronicStands.playReverse(stand, args[1], frames.size(), true);
            return;
        }
        sender.sendMessage(messages[4]);
    }

    /**
     * A one-character chunk is first XORed with 3, on top of the positional key.
     */
    private static char[] toCharBuffer(String s) {
        char[] ac = s.toCharArray();
        if (ac.length < 2)
            ac[0] = (char) (ac[0] ^ 3);
        return ac;
    }

    /**
     * Each char is XORed in place with a key picked by its position mod 7: 85, 84, 53, 43, 32, 34,
     * then 3. For example, position 8 uses 84. The result is interned.
     */
    private static String decrypt(char[] ac) {
        int l0 = ac.length;
        for (int nr = 0; l0 > nr; nr++) {
            int key;
            switch (nr % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 43;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 34;
                    break;
                default:
                    key = 3;
                    break;
            }
            ac[nr] = (char) (ac[nr] ^ key);
        }
        return new String(ac).intern();
    }

}
