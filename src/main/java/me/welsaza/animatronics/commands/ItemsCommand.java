package me.welsaza.animatronics.commands;

import java.util.HashMap;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.NmsBridge;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ItemsCommand implements SubCommand {
    private static final String[] mes;

    // Decodes the message table once at class load
    static {
        String data = "";
        int length = "".length(), chunkLength = 13, pos = -1;
        String[] result = new String[22];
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
                            chunkLength = 13;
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
        boolean flowFlag = DeleteAnimatronicCommand.flowState != 0;
        if (!flowFlag && cs instanceof Player) {
            HashMap<Player, String> pl = AnimatronicStands.selected;
            if (pl.containsKey((Player) cs)) {
                String uName = pl.get((Player) cs);
                cs.sendMessage((mes[10] + uName) + mes[3]);
                AnimatronicConfig config = AnimatronicFiles.getConfig(AnimatronicStands.selected.get((Player) cs));
                if (config.contains(mes[6] + uName + mes[20])) {
                    cs.sendMessage(mes[12] + config.getItemStack(mes[6] + uName + mes[20]).getType());
                } else {
                    cs.sendMessage(mes[5]);
                }
                if (config.contains(mes[6] + uName + mes[18])) {
                    cs.sendMessage(mes[7] + config.getItemStack(mes[6] + uName + mes[18]).getType());
                } else {
                    cs.sendMessage(mes[9]);
                }
                if (config.contains(mes[6] + uName + mes[21])) {
                    cs.sendMessage(mes[11] + config.getItemStack(mes[6] + uName + mes[21]).getType());
                } else {
                    cs.sendMessage(mes[0]);
                }
                if (config.contains(mes[6] + uName + mes[19])) {
                    cs.sendMessage(mes[15] + config.getItemStack(mes[6] + uName + mes[19]).getType());
                } else {
                    cs.sendMessage(mes[13]);
                }
                if (config.contains(mes[6] + uName + mes[16])) {
                    cs.sendMessage(mes[14] + config.getItemStack(mes[6] + uName + mes[16]).getType());
                } else {
                    cs.sendMessage(mes[2]);
                }
                // This entry is only reported where the server supports the slot
                if (NmsBridge.isEquipmentSupported()) {
                    if (config.contains(mes[6] + uName + mes[1])) {
                        cs.sendMessage(mes[14] + config.getItemStack(mes[6] + uName + mes[1]).getType());
                    } else {
                        cs.sendMessage(mes[2]);
                    }
                }
            } else {
                cs.sendMessage(mes[4]);
            }
        } else {
            cs.sendMessage(mes[8]);
        }
    }

    private static char[] prepareChars(final String text) {
        int K = 86;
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
            chars[i] = (char) (chars[i] ^ (i % 7 == 0 ? 33 :
                    i % 7 == 1 ? 9 :
                            i % 7 == 2 ? 55 :
                                    i % 7 == 3 ? 27 :
                                            i % 7 == 4 ? 16 :
                                                    i % 7 == 5 ? 95 :
                                                            86));
        return new String(chars).intern();
    }
}
