/*
 * Deletes a named animatronic when a player runs the subcommand with exactly one name argument
 * that has an existing file. The name is dropped from the active names, flagged in the shared
 * stop-request map and dropped from pending spawns. It is then stripped from the linked-name list
 * of each animatronic its own config lists. After that its file is deleted and every in-memory
 * group whose name matches is removed. All reply text comes from the static message table built
 * when the class loads.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;
import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteAnimatronicCommand implements SubCommand {

    public static int flag = 0;
    public static int flowState = 0;

    @Override
    public String getName() {
        return messages[2];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[7]);
            return;
        }
        // The subcommand word itself is args[0], so a delete needs exactly two entries; any other
        // count only gets a reply message.
        if (args.length != 2) {
            sender.sendMessage(messages[0]);
            return;
        }
        if (!AnimatronicFiles.exists(args[1])) {
            sender.sendMessage(messages[3]);
            return;
        }
        Animatronics.getInstance().activeNames.remove(args[1]);

        // The stop flag is set before the file is deleted, so it is already in the shared map by
        // the time the file is gone.
        AnimatronicStands.stopRequests.put(args[1], true);

        Animatronics.getInstance().pendingSpawns.remove(args[1]);
        AnimatronicConfig config = AnimatronicFiles.getConfig(args[1]);
        List<String> list;
        // The list under this key holds other animatronic names. For each one the deleted name is
        // taken out of that animatronic's own list and its config is saved, one file per linked
        // name.
        if (config.contains(messages[4] + args[1] + messages[6])) {
            for (String animName : config.getStringList(messages[4] + args[1] + messages[6])) {
                config = AnimatronicFiles.getConfig(animName);
                // A linked animatronic whose config has no such list is skipped rather than given
                // an empty one.
                if (!config.contains(messages[4] + animName + messages[6])) {
                    continue;
                }
                list = config.getStringList(messages[4] + animName + messages[6]);
                // List.remove(Object) drops only the first match, so a name stored twice leaves
                // one copy behind.
                list.remove(args[1]);
                config.set(messages[4] + animName + messages[6], list);
                config.save();
            }

        }

        AnimatronicFiles.delete(args[1]);
        removeReferences(args[1]);
        sender.sendMessage(messages[5] + args[1] + messages[1]);
    }

    /**
     * Matches on each group's name field, not its key, so every group belonging to the animatronic
     * goes no matter how its key is formed. Keys are gathered first and removed in a second loop
     * because removing from a map while iterating its keySet throws
     * ConcurrentModificationException.
     */
    static void removeReferences(String animName) {

        ArrayList<String> toDelete = new ArrayList<>();
        for (String key : AnimatronicStands.groups.keySet()) {
            boolean contains = AnimatronicStands.groups.get(key).name.equals(animName);

            if (!contains) continue;

            toDelete.add(key);
        }

        for (String key : toDelete) {
            AnimatronicStands.groups.remove(key);
        }
    }

    private static final String[] messages;

    // Decodes the message table from the packed strings
    static {
        String[] stringArray = new String[8];
        int counter = 0;
        String s1 = "";
        int n = "".length();
        char c = (char) 27;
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
                        c = (char) 7;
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
     * A one-char chunk gets an extra XOR on top of the key applied by decrypt.
     */
    private static char[] toXorArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 50;
        }
        return charArray;
    }


    /**
     * Each char is XORed with one of seven key values picked by its index mod 7. The result is
     * interned so equal messages share one String.
     */
    private static String decrypt(char[] input) {
        int length = input.length;
        for (int i = 0; length > i; i++) {
            input[i] = (char) (input[i] ^ switch (i % 7) {
                case 0 -> 123;
                case 1 -> 65;
                case 2 -> 117;
                case 3 -> 120;
                case 4 -> 58;
                case 5 -> 114;
                default -> 50;
            });
        }
        return new String(input).intern();
    }
}
