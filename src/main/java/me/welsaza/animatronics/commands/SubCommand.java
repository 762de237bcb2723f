package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {

    static String decodePrefix() {
        char[] arrayOfChar;
        int i = (arrayOfChar = ""
               .toCharArray()).length;
        for (int j = 0; j < i; j++) {
            char[] arrayOfChar1 = arrayOfChar;
            int i1 = j;
            char c = arrayOfChar1[i1];
            int k = j % 7;
            char c1;
            switch (k) {
                case 0:
                    c1 = 'R';
                    break;
                case 1:
                    c1 = '\035';
                    break;
                case 2:
                    c1 = 'm';
                    break;
                case 3:
                    c1 = '\021';
                    break;
                case 4:
                    c1 = 'l';
                    break;
                case 5:
                    c1 = '|';
                    break;
                default:
                    c1 = 'i';
                    break;
            }
            arrayOfChar1[i1] = (char) (c ^ c1);
        }
        return new String(arrayOfChar).intern();
    }

    String prefix = decodePrefix();

    public abstract String getName();

    public default String getFullName() {
        return this.prefix + getName();
    }

    public abstract void execute(CommandSender sender, String[] args);
}
