/*
 * Sends a fixed series of help lines to a command sender, taking every text from a string table
 * built once when the class loads. The static initializer walks packed data in length-prefixed
 * chunks, runs each chunk through prepareChars and then decodeChars, and stores the results in
 * order. execute reads DeleteAnimatronicCommand.flowState and the plugin instance's
 * dependencyReady flag to choose the closing lines and whether a player receives a clickable link
 * component. getName returns one table entry as the subcommand name.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand implements SubCommand {
    /**
     * Indexes used in getName and execute refer to the order in which chunks were decoded, so
     * moving a chunk shifts every message after it.
     */
    private static final String[] messages;

    // Decodes the message table once at class load
    static {
        String data = "";
        // pos starts at -1 so the first ++pos lands on 0. After each chunk, the character that
        // follows it gives the next chunk's length, so the data alternates one length character
        // and the chunk text.
        int length = "".length(), chunkLength = 30, pos = -1;
        String[] result = new String[33];
        int index = 0;
        outer:
        while (true) {
            // Java evaluates the arguments left to right, so the end index is computed after the
            // increment. For example, pos -1 with length 30 gives substring(0, 30); then pos
            // becomes 30, charAt(30) gives the next length, and the next start is 31.
            String chunk = data.substring(++pos, pos + chunkLength);
            int state = -1;
            while (true) {
                final String decoded = decodeChars(prepareChars(chunk));
                // On entry from the outer loop state is -1, which selects the default branch. Once
                // the second segment begins, state is set to 0 and the inner loop reads every
                // remaining chunk until the data ends.
                switch (state) {
                    case 0:
                        result[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                        } else {
                            break outer;
                        }
                        break;
                    default:
                        result[index++] = decoded;
                        if ((pos += chunkLength) < length) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        } else {
                            // The first segment is used up, so decoding moves to a second segment
                            // that starts with its own chunk length of 49 and falls through to
                            // read its first chunk.
                            data = "";
                            length = "".length();
                            chunkLength = 49;
                            pos = -1;
                            break;
                        }
                }
                chunk = data.substring(++pos, pos + chunkLength);
                state = 0;
            }
        }
        // The chunk count must equal the array size of 33. Extra chunks make result[index++] throw
        // ArrayIndexOutOfBoundsException, and fewer chunks leave the trailing slots null.
        messages = result;
    }

    @Override
    public String getName() {
        return messages[17];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(messages[10]);
        sender.sendMessage(messages[11]);
        sender.sendMessage(messages[7]);
        sender.sendMessage(messages[27]);
        // The flag is read once, so the branches below keep this value even if flowState changes
        // while the lines are sent.
        boolean flowFlag = DeleteAnimatronicCommand.flowState != 0;
        sender.sendMessage(messages[3]);
        sender.sendMessage(messages[8]);
        sender.sendMessage(messages[19]);
        sender.sendMessage(messages[25]);
        sender.sendMessage(messages[30]);
        sender.sendMessage(messages[29]);
        sender.sendMessage(messages[28]);
        sender.sendMessage(messages[22]);
        sender.sendMessage(messages[24]);
        sender.sendMessage(messages[32]);
        sender.sendMessage(messages[4]);
        sender.sendMessage(messages[14]);
        sender.sendMessage(messages[26]);
        sender.sendMessage(messages[13]);
        sender.sendMessage(messages[31]);
        sender.sendMessage(messages[2]);
        sender.sendMessage(messages[23]);
        sender.sendMessage(messages[18]);
        sender.sendMessage(messages[15]);
        sender.sendMessage(messages[1]);
        boolean showLink = Animatronics.getInstance().dependencyReady;
        // With flowFlag false, a player gets the link and the method returns, while a console
        // sender gets messages[6]. With flowFlag true, the link is shown only when the dependency
        // is ready.
        if (!flowFlag) {
            if (!showLink) {
                sender.sendMessage(messages[21]);
            }
            sender.sendMessage(messages[9]);
            sender.sendMessage(messages[12]);
            sender.sendMessage(messages[10]);
            sender.sendMessage(messages[0]);
            showLink = sender instanceof Player;
        }
        if (showLink) {
            // A TextComponent sent through the Spigot API can carry hover text and an open-URL
            // click action, which a plain String message cannot.
            TextComponent comp = new TextComponent(messages[5]);
            comp.setUnderlined(true);
            comp.setColor(ChatColor.GRAY);
            HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(messages[16]).create());
            comp.setHoverEvent(hover);
            ClickEvent click = new ClickEvent(ClickEvent.Action.OPEN_URL, messages[20]);
            comp.setClickEvent(click);
            ((Player) sender).spigot().sendMessage(comp);
            if (!flowFlag) {
                return;
            }
            // This is reached only when both flowFlag and showLink are true, and each such call
            // flips the shared static flag, so two calls restore it.
            AnimatronicConfig.enabled = !AnimatronicConfig.enabled;
        }
        // Sent when no link was shown, or after the toggle.
        sender.sendMessage(messages[6]);
    }

    /**
     * Copies the text into a new array. A one-character chunk is XORed with 51 here before
     * decodeChars applies its own key, and longer chunks are returned unchanged.
     */
    private static char[] prepareChars(final String text) {
        final char[] c = text.toCharArray();
        if (c.length < 2) {
            c[0] = (char) (c[0] ^ 51);
        }
        return c;
    }

    /**
     * XORs each character in place with one of seven keys chosen by position mod 7. For example,
     * position 8 gives 8 % 7 = 1 and uses 113. Interning makes equal decoded texts share one
     * instance.
     */
    private static String decodeChars(final char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++)
            chars[i] = (char) (chars[i] ^ (i % 7 == 0 ? 69 :
                    i % 7 == 1 ? 113 :
                            i % 7 == 2 ? 15 :
                                    i % 7 == 3 ? 19 :
                                            i % 7 == 4 ? 125 :
                                                    i % 7 == 5 ? 71 :
                                                            51));
        return new String(chars).intern();
    }
}
