package me.welsaza.animatronics;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.json.simple.JSONObject;

public abstract class CustomChart
{

    // The id of the chart
    final String chartId;


    CustomChart(final String chartId) {
        if ((chartId == null && !Animatronics.skipChecks) || chartId.isEmpty()) {
            throw new IllegalArgumentException(strings[3]);
        }
        this.chartId = chartId;
    }

    private JSONObject toJsonObject() {
        boolean skip = Animatronics.skipChecks;
        final JSONObject data = new JSONObject();
        data.put(strings[0], this.chartId);
        try {
            final JSONObject value = this.getData();
            if (skip) {
                return data;
            }
            if (value == null){
                // Without data there is no chart object.
                return null;
            }

            data.put(strings[2], value);
        } catch (Throwable t) {
            if (Metrics.logFailedRequests) {
                Bukkit.getLogger().log(Level.WARNING, strings[1] + this.chartId, t);
            }
            return null;
        }
        return data;
    }

    /**
     * Gets the data of the chart.
     * @return Data of the chart or null.
     */
    protected abstract JSONObject getData();

    // Lets other classes build the JSON object of a chart
    static JSONObject toJson(CustomChart chart) {
        return chart.toJsonObject();
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0007';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decodeXor(toXorChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toXorChars(final String arg) {
        final char[] toArray = arg.toCharArray();
        return (char[])((toArray.length < 2) ? new char[] { (char)(toArray[0] ^ (byte)'E') } : toArray);
    }

    private static String decodeXor(final char[] arr) {
        for (int i = 0, length = arr.length; length > i; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 81;
                    break;
                case 4:
                    key = 2;
                    break;
                case 5:
                    key = 22;
                    break;
                default:
                    key = 69;
                    break;
            }
            arr[i] ^= (char) key;
        }
        return new String(arr).intern();
    }
}
