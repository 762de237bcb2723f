/*
 * Timer task that reports loading progress to the sender held by a MenuLoader. With
 * DeleteAnimatronicCommand.flag at zero, a run that finds ToggleMenuCommand.locked false sets it
 * and sends a single notice, and runs that find it set send the remaining count instead. Its texts
 * come from a table decoded once at class load.
 */
package me.welsaza.animatronics.commands;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final MenuLoader loader;
    final int totalCount;

    CountdownTask(MenuLoader loader, int totalCount) {
        this.loader = loader;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        boolean locked = ToggleMenuCommand.locked;
        // A nonzero flag leaves locked unchanged but sends both the notice and the count.
        if (DeleteAnimatronicCommand.flag != 0 || !locked) {
            if (DeleteAnimatronicCommand.flag == 0) {
                locked = true;
            }
            ToggleMenuCommand.locked = locked;
            this.loader.sender.sendMessage(messages[2]);
            if (DeleteAnimatronicCommand.flag == 0) {
                return;
            }
        }
        // The remaining count is totalCount minus ToggleMenuCommand.loadedCount, so 10 and 4 give
        // 6.
        this.loader.sender.sendMessage(messages[1] + (this.totalCount - ToggleMenuCommand.loadedCount) + messages[0]);
    }

    private static final String[] messages;

    private static char[] xorChars(String str) {
        final char[] chars = str.toCharArray();
        if (2 > chars.length) {
            chars[0] ^= 120;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int bound = chars.length;
        for (int nloop = 0; bound > nloop; nloop++) {
            // The key repeats every seven characters by position, so index 9 uses the same key as
            // index 2.
            chars[nloop] ^= switch (nloop % 7) {
                case 0 -> (char) 87;
                case 1 -> (char) 74;
                case 2 -> (char) 41;
                case 3 -> (char) 59;
                case 4 -> (char) 67;
                case 5 -> (char) 45;
                default -> (char) 120;
            };
        }
        return new String(chars).intern();
    }

    // Decodes the message table; each part is preceded by its length
    static {
        String[] d = new String[3];
        int index = 0;
        String s = "";
        int length = "".length();
        char partLength = '(';
        int c = -1;
        // c starts at -1 so the increment steps past each length character, and after a part c
        // points at the next length character, so a first part of 40 ends with c at 40.
        while (true) {
            c++;
            d[index++] = decodeString(xorChars(s.substring(c, c + partLength)));
            if ((c += partLength) >= length) {
                break;
            }
            partLength = s.charAt(c);
        }
        messages = d;
    }
}
