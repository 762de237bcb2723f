/*
 * Deletes one page of the animatronic the player has selected, keeping page numbers contiguous. By
 * default the last page goes: its number is removed from the page list, its config section is
 * cleared, and its two group entries are dropped. A numeric argument naming another page goes
 * through removePage instead. That method shifts each later section down by one, trims the list
 * and drops every group of the animatronic. Only players with a current selection and a config
 * that has a page list get past the checks.
 */
package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeletePageCommand implements SubCommand {

    @Override
    public String getName() {
        return messages[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[9]);
            return;
        }

        if (!AnimatronicStands.selected.containsKey((Player) sender)) {
            sender.sendMessage(messages[1]);
            return;
        }

        AnimatronicConfig config = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) sender));
        if (!config.contains(messages[6] + AnimatronicStands.selected.get((Player) sender) + messages[7])) {
            sender.sendMessage(messages[11]);
            return;
        }
        config = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) sender));
        String animName = AnimatronicStands.selected.get((Player) sender);
        ArrayList<String> pages = (ArrayList<String>)
                config.getStringList(messages[6] + animName + messages[7]);

        // The page count doubles as the last page number, which assumes pages are numbered 1 to n.
        // With ["1","2","3"] and no argument, page 3 is deleted.
        int page = pages.size();

        // A non-integer argument, or one equal to the last page number, falls through and deletes
        // the last page. So "/… x" and "/… 3" behave like the bare command when there are 3 pages.
        if (args.length == 2) {
            if (Animatronics.isInteger(args[1])) {
                page = Integer.parseInt(args[1]);
                if (page != pages.size()) {
                    if (removePage(animName, page)) {
                        sender.sendMessage(messages[10] + page + messages[3]);
                        return;
                    }
                    else {
                        sender.sendMessage(messages[5] + page + messages[0]);
                        return;
                    }
                }

            }
        }
        // The number is removed by its string value. If the list holds no such entry the list is
        // unchanged, but the section below is still cleared.
        pages.remove(String.valueOf(page));

        config.set(messages[6] + animName + messages[7], pages);
        config.set(messages[6] + animName + page, null);

        config.save();
        // Only the deleted page's groups are dropped here; other pages keep their numbers, so
        // their groups stay.
        AnimatronicStands.groups.remove(animName + messages[8] + page);
        AnimatronicStands.groups.remove(animName + messages[2] + page);
        sender.sendMessage(messages[10] + page + messages[3]);

    }

    /**
     * Returns false without writing anything when the page number is not in the list, for example
     * 0 or 5 with four pages.
     */
    private boolean removePage(String animName, int page) {
        AnimatronicConfig config = AnimatronicFiles.getConfig(animName);
        ArrayList<String> pages = (ArrayList<String>) config.getStringList(messages[6] + animName + messages[7]);
        if (!pages.contains(String.valueOf(page))) {
            return false;
        }

        // Each section is overwritten by its successor. With pages 1 to 4 and page 2: section 2
        // takes 3, section 3 takes 4. The list then loses "4" and section 4 is cleared.
        for (int i = page; i < pages.size(); i++) {
            config.set(messages[6] + animName + "" + i, config.getConfigurationSection(messages[6] + animName + "" + (i + 1)));
        }

        // The last number is removed, not the deleted page's number, because after shifting the
        // gap is always at the end.
        pages.remove(String.valueOf(pages.size()));
        config.set(messages[6] + animName + "" + (pages.size() + 1), null);
        config.set(messages[6] + animName + messages[7], pages);
        config.save();

        // Shifting changes which content each page number holds, so all groups of this animatronic
        // are dropped rather than only those for one page.
        DeleteAnimatronicCommand.removeReferences(animName);
        return true;
    }

    private static final String[] messages;

    // Decodes the message table from the packed strings
    static {
        String[] stringArray = new String[12];
        int counter = 0;
        String s1 = "";
        int n = "".length();
        char c = (char) 18;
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
                        c = (char) 22;
                        i = -1;
                        break;
                }
                i++;
                s2 = s1.substring(i, i + c);
                sIndex = 0;
            }
        }
    }


    private static char[] toXorArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 23;
        }
        return charArray;
    }


    private static String decrypt(char[] input) {
        int length = input.length;
        for (int i = 0; length > i; i++) {
            input[i] = (char) (input[i] ^ switch (i % 7) {
                case 0 -> 27;
                case 1 -> 108;
                case 2 -> 93;
                case 3 -> 127;
                case 4 -> 49;
                case 5 -> 14;
                default -> 23;
            });
        }
        return new String(input).intern();
    }
}
