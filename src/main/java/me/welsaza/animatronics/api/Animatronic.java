package me.welsaza.animatronics.api;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.LocationFinder;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;

public class Animatronic {

    private String name;
    private AnimatronicConfig config;
    private static final String[] messages;

    // Unpacks the length-prefixed message table
    static {
        String[] decoded = new String[5];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u0006';
        int pos = -1;
        outer: while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String value = decode(toChars(part));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\u0006';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public Animatronic(String name) {
        this.name = name;
        if (!AnimatronicFiles.exists(name)) {
            Bukkit.getLogger().warning(messages[1]);
            return;
        }
        this.config = AnimatronicFiles.getConfig(name);
    }

    public boolean setDelay(int delay) {
        if (delay < 3 || config == null)
            return false;
        config.set(messages[2] + name + messages[0], delay);
        config.save();
        return true;
    }

    public boolean gotoPose(int pose) {
        if (config == null) {
            return false;
        }
        if (!config.contains(messages[2] + name)) {
            return false;
        }

        if (Animatronics.getInstance().pendingSpawns.containsKey(name))
            return false;
        if (Animatronics.getInstance().activeNames.contains(name))
            return false;

        ArmorStand stand = AnimatronicStands.getStand(name);

        if (stand == null)
            return false;

        if (config.getString(messages[2] + name + "" + pose + messages[3]) == null) {
            return true;
        }
        stand.teleport(LocationFinder.getLocation(name, pose));
        LocationFinder.applyPose(stand, name, pose);
        return true;
    }
    public boolean gotoStart() {
        return gotoPose(0);
    }

    public boolean startRev() {
        if (config == null || !config.contains(messages[2] + name)) {
            return false;
        }
        if (Animatronics.getInstance().activeNames.contains(name))
            return false;
        if (Animatronics.getInstance().pendingSpawns.containsKey(name))
            return false;

        ArrayList<String> frames = (ArrayList<String>) config.getStringList(messages[2] + name + messages[4]);

        if (frames.size() < 1) return false;

        ArmorStand stand = AnimatronicStands.getStand(name);
        if (stand == null)
            return false;

        Animatronics.getInstance().pendingSpawns.put(name, null);
        AnimatronicStands.playReverse(stand, name, frames.size());
        return true;
    }

    public boolean start() {
        return start(-1);
    }
    public boolean start(int fromPose) {
        if (config == null || !config.contains(messages[2] + name)) {
            return false;
        }
        if (Animatronics.getInstance().activeNames.contains(name))
            return false;
        if (Animatronics.getInstance().pendingSpawns.containsKey(name))
            return false;

        ArrayList<String> frames = (ArrayList<String>) config.getStringList(messages[2] + name + messages[4]);

        if (frames.size() < 1) return false;

        ArmorStand stand = AnimatronicStands.getStand(name);
        if (stand == null)
            return false;

        if (fromPose != -1) {
            Animatronics.getInstance().pendingSpawns.put(name, fromPose);
        } else {
            Animatronics.getInstance().pendingSpawns.put(name, null);
        }

        AnimatronicStands.playForward(stand, name, 1);
        return true;
    }

    public boolean stop() {
        if (!AnimatronicFiles.exists(name))
            return false;

        if (Animatronics.getInstance().pendingSpawns.containsKey(name)) {
            Animatronics.getInstance().activeNames.remove(name);
            AnimatronicStands.stopRequests.put(name, true);
            Animatronics.getInstance().pendingSpawns.remove(name);
            return true;
        }
        if (!Animatronics.getInstance().activeNames.contains(name))
            return false;
        Animatronics.getInstance().activeNames.remove(name);
        AnimatronicStands.stopRequests.put(name, true);
        Animatronics.getInstance().pendingSpawns.remove(name);
        return true;
    }

    public boolean toggle() {
        if (config == null || !config.contains(messages[2] + name)) {
            return true;
        }
        if (Animatronics.getInstance().pendingSpawns.containsKey(name)) {
            return true;
        }

        if (!Animatronics.getInstance().activeNames.contains(name)) {
            ArrayList<String> frames = (ArrayList<String>) config.getStringList(messages[2] + name + messages[4]);
            if (frames.size() < 1) return false;
            ArmorStand stand = AnimatronicStands.getStand(name);
            if (stand == null) return false;
            Animatronics.getInstance().activeNames.add(name);
            AnimatronicStands.playForward(stand, name, 1);
        } else {
            Animatronics.getInstance().activeNames.remove(name);
        }

        return true;
    }

    public ArmorStand getArmorstand() {
        return AnimatronicStands.getStand(name);
    }

    // Single-character entries get their character flipped once more
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x7a;
        }
        return cs;
    }

    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 67;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 37;
                    break;
                default:
                    key = 122;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }
}
