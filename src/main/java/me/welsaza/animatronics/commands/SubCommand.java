/*
 * Defines what each subcommand supplies: a name and an execute action on a sender and an argument
 * array. A full name is then built from one prefix shared by all subcommands.
 */
package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {

    /**
     * Builds the prefix by XORing each char with a key from a seven-key cycle chosen by index % 7,
     * then interns the result.
     */
    static String decodePrefix() {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 7) {
                case 0:
                    key = 'R';
                    break;
                case 1:
                    key = '\035';
                    break;
                case 2:
                    key = 'm';
                    break;
                case 3:
                    key = '\021';
                    break;
                case 4:
                    key = 'l';
                    break;
                case 5:
                    key = '|';
                    break;
                default:
                    key = 'i';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * As an interface field it is static and final, and it is computed once when the interface is
     * initialized.
     */
    String prefix = decodePrefix();

    public abstract String getName();

    /**
     * The shared prefix is joined directly in front of the implementation's name.
     */
    public default String getFullName() {
        return this.prefix + getName();
    }

    public abstract void execute(CommandSender sender, String[] args);
}
