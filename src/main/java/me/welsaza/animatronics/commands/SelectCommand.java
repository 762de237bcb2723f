/*
 * Lets a player choose which animatronic later subcommands act on by recording a name per player
 * in the shared AnimatronicStands.selected map. execute checks the argument count and that the
 * sender is a Player, consults AnimatronicFiles.exists for the given name, announces and removes
 * any earlier choice, then stores the new one. The map keeps at most one name per player. All user
 * text comes from the messages table, which the static initializer fills before any call.
 */
package me.welsaza.animatronics.commands;

import java.util.HashMap;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SelectCommand implements SubCommand {
   @Override
   public String getName() {
      // The subcommand's name is the last of the nine decoded messages.
      return messages[8];
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
      // A non-zero flag read from DeleteAnimatronicCommand skips the checks below and takes other
      // branches; the notes here follow the zero case.
      int flag = DeleteAnimatronicCommand.flag;
      int state = args.length;
      CommandSender target;
      checks: {
         if (flag == 0) {
            // Exactly two arguments are needed, the subcommand name and the animatronic name in
            // args[1]; any other count sends messages[1].
            if (state != 2) {
               sender.sendMessage(messages[1]);
               return;
            }
            target = sender;
            if (flag != 0) {
               break checks;
            }
            // A sender that is not a Player leaves state at 0, skips to the end of the checks
            // block and gets messages[6].
            state = target instanceof Player ? 1 : 0;
         }
         if (state != 0) {
            boolean matches = args[1].contains("");
            invalid: {
               if (flag == 0) {
                  if (matches) {
                     break invalid;
                  }
                  // The name is checked against AnimatronicFiles, and the result picks between the
                  // two ways of storing the selection.
                  matches = AnimatronicFiles.exists(args[1]);
               }
               HashMap<Player, String> selections;
               CommandSender player;
               select: {
                  if (flag == 0) {
                     if (matches) {
                        // When the file exists, an existing selection is announced as messages[4]
                        // plus the old name plus messages[3] and removed before the new one goes
                        // in.
                        HashMap<Player, String> current = AnimatronicStands.selected;
                        Player selector = (Player) sender;
                        if (flag == 0) {
                           if (current.containsKey(selector)) {
                              sender.sendMessage(messages[4] + AnimatronicStands.selected.get((Player) sender) + messages[3]);
                              AnimatronicStands.selected.remove((Player) sender);
                           }
                           current = AnimatronicStands.selected;
                           selector = (Player) sender;
                        }
                        // HashMap.put replaces any earlier value, so the removal above only serves
                        // the notice.
                        current.put(selector, args[1]);
                        sender.sendMessage(messages[5] + args[1] + messages[2]);
                        if (flag == 0) {
                           return;
                        }
                     }
                     selections = AnimatronicStands.selected;
                     player = sender;
                     if (flag != 0) {
                        break select;
                     }
                     // When no file exists, the same replace-and-announce steps run, but the
                     // confirmation uses messages[0] instead of messages[5].
                     matches = selections.containsKey(player);
                  }
                  if (matches) {
                     sender.sendMessage(messages[4] + AnimatronicStands.selected.get((Player) sender) + messages[3]);
                     AnimatronicStands.selected.remove((Player) sender);
                  }
                  selections = AnimatronicStands.selected;
                  player = sender;
               }
               selections.put((Player) player, args[1]);
               sender.sendMessage(messages[0] + args[1] + messages[2]);
               if (flag == 0) {
                  return;
               }
            }
            // Reached when the break out of the invalid block fires.
            sender.sendMessage(messages[7]);
            if (flag == 0) {
               return;
            }
         }
         target = sender;
      }
      // Only non-player senders reach this line while the flag is zero.
      target.sendMessage(messages[6]);
      if (flag == 0) {
         return;
      }
      sender.sendMessage(messages[1]);
   }

   /**
    * Filled in slot order by the static initializer; indexes used in execute and getName must stay
    * below nine.
    */
   private static final String[] messages;
   // Decodes the obfuscated message table once at class load.
   static {
      String[] decoded = new String[9];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the first chunk; each later chunk's length is the char stored just before that
      // chunk, which the offset++ at each step skips.
      char chunkLength = '#';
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
                  // Second pass: once the offset passes the end of the current packed string, the
                  // table is published and the loops stop.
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
                  // End of the first pass: the loop restarts on a second packed string with its
                  // own first chunk length, continuing to fill decoded.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = 'O';
                  offset = -1;
                  break;
            }
            offset++;
            chunk = packed.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }

   /**
    * XORs each char in place with a mask chosen by position modulo 7 (position 8 uses 8 % 7 = 1,
    * mask 56) and returns the interned string.
    */
   private static String decodeChars(char[] xorChars) {
      char[] decoded = xorChars;
      int size = xorChars.length;

      for(int i = 0; i < size; ++i) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 112;
               break;
            case 1:
               mask = 56;
               break;
            case 2:
               mask = 43;
               break;
            case 3:
               mask = 11;
               break;
            case 4:
               mask = 60;
               break;
            case 5:
               mask = 62;
               break;
            default:
               mask = 61;
               break;
         }
         decoded[i] = (char)(decoded[i] ^ mask);
      }

      return (new String(decoded)).intern();
   }

   private static char[] toXorChars(String encrypted) {
      char[] key = encrypted.toCharArray();
      // A one-char input gets an extra XOR with 61 before decodeChars applies its position-0 mask
      // of 112.
      if (key.length < 2) {
         key[0] = (char)(key[0] ^ 61);
      }

      return key;
   }
}
