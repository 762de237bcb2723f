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
    private static final String[] mes;

    // Decodes the message table once at class load
    static {
        String data = "";
        int length = "".length(), chunkLength = 30, pos = -1;
        String[] result = new String[33];
        int index = 0;
        outer:
        while (true) {
            String chunk = data.substring(++pos, pos + chunkLength);
            int state = -1;
            while (true) {
                final String decoded = decodeChars(prepareChars(chunk));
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
        mes = result;
    }

    @Override
    public String getName() {
        return mes[17];
    }

    @Override
    public void execute(CommandSender cs, String[] args) {
        cs.sendMessage(mes[10]);
        cs.sendMessage(mes[11]);
        cs.sendMessage(mes[7]);
        cs.sendMessage(mes[27]);
        boolean flowFlag = DeleteAnimatronicCommand.flowState != 0;
        cs.sendMessage(mes[3]);
        cs.sendMessage(mes[8]);
        cs.sendMessage(mes[19]);
        cs.sendMessage(mes[25]);
        cs.sendMessage(mes[30]);
        cs.sendMessage(mes[29]);
        cs.sendMessage(mes[28]);
        cs.sendMessage(mes[22]);
        cs.sendMessage(mes[24]);
        cs.sendMessage(mes[32]);
        cs.sendMessage(mes[4]);
        cs.sendMessage(mes[14]);
        cs.sendMessage(mes[26]);
        cs.sendMessage(mes[13]);
        cs.sendMessage(mes[31]);
        cs.sendMessage(mes[2]);
        cs.sendMessage(mes[23]);
        cs.sendMessage(mes[18]);
        cs.sendMessage(mes[15]);
        cs.sendMessage(mes[1]);
        boolean showLink = Animatronics.getInstance().dependencyReady;
        if (!flowFlag) {
            if (!showLink) {
                cs.sendMessage(mes[21]);
            }
            cs.sendMessage(mes[9]);
            cs.sendMessage(mes[12]);
            cs.sendMessage(mes[10]);
            cs.sendMessage(mes[0]);
            showLink = cs instanceof Player;
        }
        if (showLink) {
            TextComponent comp = new TextComponent(mes[5]);
            comp.setUnderlined(true);
            comp.setColor(ChatColor.GRAY);
            HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(mes[16]).create());
            comp.setHoverEvent(hover);
            ClickEvent click = new ClickEvent(ClickEvent.Action.OPEN_URL, mes[20]);
            comp.setClickEvent(click);
            ((Player) cs).spigot().sendMessage(comp);
            if (!flowFlag) {
                return;
            }
            AnimatronicConfig.enabled = !AnimatronicConfig.enabled;
        }
        cs.sendMessage(mes[6]);
    }

    private static char[] prepareChars(final String text) {
        int K = 51;
        {
            final char[] c = text.toCharArray();
            if (c.length < 2) {
                c[0] = (char) (c[0] ^ K);
            }
            return c;
        }
    }

    private static String decodeChars(final char[] chars) {
        int len = chars.length;
        for (int i = 0; i < (len = len); i++)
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
