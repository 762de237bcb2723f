/*
 * Provides a subcommand whose execute does nothing, so its only behaviour is getName, which
 * returns a string built once in the static initializer by passing a literal through toXorChars
 * and then decodeChars.
 */
package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public class EmptyCommand implements SubCommand {
   @Override
   public String getName() {
      return name;
   }

   @Override
   public void execute(CommandSender sender, String[] args) {
   }

   private static final String name;
   static {
      String decrypted = decodeChars(toXorChars(""));
      name = decrypted;
   }

   /**
    * XORs each char in place with one of seven masks chosen by position modulo 7 (position 9 uses
    * 9 % 7 = 2, mask 57) and returns the interned string.
    */
   private static String decodeChars(char[] xorChars) {
      char[] decoded = xorChars;
      int size = xorChars.length;

      for(int i = 0; i < size; ++i) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 29;
               break;
            case 1:
               mask = 26;
               break;
            case 2:
               mask = 57;
               break;
            case 3:
               mask = 6;
               break;
            case 4:
               mask = 3;
               break;
            case 5:
               mask = 33;
               break;
            default:
               mask = 92;
               break;
         }
         decoded[i] = (char)(decoded[i] ^ mask);
      }

      return (new String(decoded)).intern();
   }

   private static char[] toXorChars(String encrypted) {
      char[] key = encrypted.toCharArray();
      // A one-char input gets an extra XOR with 92 here before decodeChars applies its position-0
      // mask of 29.
      if (key.length < 2) {
         key[0] = (char)(key[0] ^ 92);
      }

      return key;
   }
}
