/*
 * Runs one metrics submission: it passes the stored JSON payload to Metrics.sendData for the
 * plugin held by the given Metrics object and, when that send throws an Exception, logs a warning
 * with the plugin name only if Metrics.logFailedRequests is set.
 */
package me.welsaza.animatronics;

import java.util.logging.Level;

import org.json.simple.JSONObject;

class DataSubmitTask implements Runnable {

    final JSONObject data;
    final Metrics metrics;

    private static final String errorPrefix = decodeXor(toXorChars(""));

    DataSubmitTask(final Metrics metrics, final JSONObject data) {
        this.metrics = metrics;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // Catching Exception here keeps a failed send from escaping run; Errors still
            // propagate.
            Metrics.sendData(this.metrics.plugin, this.data);
        }
        catch (Exception e) {
            if (Metrics.logFailedRequests) {
                this.metrics.plugin.getLogger().log(Level.WARNING, DataSubmitTask.errorPrefix + this.metrics.plugin.getName(), e);
            }
        }
    }

    /**
     * A one-character input is XORed with one extra value first; longer input passes through
     * unchanged.
     */
    private static char[] toXorChars(final String arg) {
        final char[] toArray = arg.toCharArray();
        return (char[])((toArray.length < 2) ? new char[] { (char)(toArray[0] ^ (byte)',') } : toArray);
    }

    /**
     * XORs each char in place with a key that repeats every seven positions, so the caller's array
     * is changed, then returns the interned result.
     */
    private static String decodeXor(final char[] arr) {
        for (int i = 0, length = arr.length; length > i; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 44;
                    break;
                case 4:
                    key = 57;
                    break;
                case 5:
                    key = 11;
                    break;
                default:
                    key = 44;
                    break;
            }
            arr[i] ^= (char) key;
        }
        return new String(arr).intern();
    }
}
