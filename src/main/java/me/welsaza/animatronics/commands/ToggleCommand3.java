package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand3 implements SubCommand {
   @Override
   public String getName() {
      return messages[4];
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
      int flag = DeleteAnimatronicCommand.flag;
      CommandSender receiver = sender;
      if (flag == 0) {
         if (receiver instanceof Player) {
            int check = AnimatronicStands.selected.containsKey((Player) sender) ? 1 : 0;
            notSelected: {
               if (flag == 0) {
                  if (check == 0) {
                     break notSelected;
                  }
                  check = args.length;
               }
               wrongUsage: {
                  notBoolean: {
                     String value;
                     parsed: {
                        if (flag == 0) {
                           if (check != 2) {
                              break wrongUsage;
                           }
                           value = args[1];
                           if (flag != 0) {
                              break parsed;
                           }
                           check = Animatronics.isBoolean(value) ? 1 : 0;
                        }
                        if (check == 0) {
                           break notBoolean;
                        }
                        value = args[1];
                     }
                     Boolean enabled = Boolean.valueOf(value);
                     String target = enabled.booleanValue() ? messages[9] : messages[1];
                     sender.sendMessage(messages[3] + AnimatronicStands.selected.get(sender) + messages[5] + target + messages[0]);
                     AnimatronicConfig animatronicConfig = AnimatronicFiles.getConfig(AnimatronicStands.selected.get(sender));
                     AnimatronicConfig config = animatronicConfig;
                     String path = messages[2] + AnimatronicStands.selected.get((Player) sender) + messages[8];
                     update: {
                        if (flag == 0) {
                           if (config.contains(path) && !enabled) {
                              animatronicConfig.set(messages[2] + AnimatronicStands.selected.get((Player) sender) + messages[8], null);
                              animatronicConfig.save();
                              if (flag == 0) {
                                 break update;
                              }
                           }
                           config = animatronicConfig;
                           path = messages[2] + AnimatronicStands.selected.get((Player) sender) + messages[8];
                        }
                        config.set(path, enabled);
                        animatronicConfig.save();
                     }
                     if (flag == 0) {
                        return;
                     }
                  }
                  sender.sendMessage(messages[11] + args[1] + messages[7]);
                  if (flag == 0) {
                     return;
                  }
               }
               sender.sendMessage(messages[6]);
               if (flag == 0) {
                  return;
               }
            }
            sender.sendMessage(messages[10]);
            if (flag == 0) {
               return;
            }
         }
         receiver = sender;
      }
      receiver.sendMessage(messages[12]);
   }

   private static final String[] messages;
   // Decodes the obfuscated message table once at class load.
   static {
      String[] decoded = new String[13];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int offset = -1;
      outer: while (true) {
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            String text = decodeChars(toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[index++] = text;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }
                  messages = decoded;
                  break outer;
               default:
                  decoded[index++] = text;
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0004';
                  offset = -1;
                  break;
            }
            offset++;
            chunk = packed.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }

   private static String decodeChars(char[] xorChars) {
      char[] decoded = xorChars;
      int size = xorChars.length;

      for(int i = 0; i < size; ++i) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 39;
               break;
            case 1:
               mask = 110;
               break;
            case 2:
               mask = 63;
               break;
            case 3:
               mask = 97;
               break;
            case 4:
               mask = 121;
               break;
            case 5:
               mask = 100;
               break;
            default:
               mask = 49;
               break;
         }
         decoded[i] = (char)(decoded[i] ^ mask);
      }

      return (new String(decoded)).intern();
   }

   private static char[] toXorChars(String encrypted) {
      char[] key = encrypted.toCharArray();
      if (key.length < 2) {
         key[0] = (char)(key[0] ^ 49);
      }

      return key;
   }
}
