package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.LocationFinder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class ShowPoseCommand implements SubCommand {
    private static final String[] messages;

    // Unpacks the length-prefixed message table
    static {
        String[] decoded = new String[9];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u0007';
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
                        length = ""
                                .length();
                        partLength = '\b';
                        pos = -1;
                        break;
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[0];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            if (AnimatronicStands.selected.containsKey((Player) sender)) {
                String name = AnimatronicStands.selected.get((Player) sender);
                if (AnimatronicFiles.exists(name)) {
                    AnimatronicConfig config = AnimatronicFiles.getConfig(name);
                    ArrayList<String> frames = (ArrayList<String>) config.getStringList(messages[4] + AnimatronicStands.selected.get((Player) sender) + messages[7]);
                    sender.sendMessage(messages[6] + AnimatronicStands.selected.get((Player) sender));
                    for (String s : frames) {
                        sender.sendMessage(messages[5] + s);
                        Location location = LocationFinder.getLocation(AnimatronicStands.selected.get((Player) sender), Integer.parseInt(s));
                        if (location == null) {
                            return;
                        }

                        if (location.getWorld() == null) {
                            return;
                        }
                        ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
                        stand.setCustomNameVisible(true);
                        stand.setCustomName(messages[3] + s);
                        stand.setGravity(false);
                        stand.setArms(true);
                        Animatronics.getInstance().stands.add(stand);
                        LocationFinder.applyPose(stand, AnimatronicStands.selected.get(sender), Integer.parseInt(s));
                        // Remove the preview stand again after 80 ticks
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                            stand.remove();
                            Animatronics.getInstance().stands.remove(stand);
                        }, 80);
                    }
                } else {
                    sender.sendMessage(messages[8]);
                }
            } else {
                sender.sendMessage(messages[1]);
            }
        } else {
            sender.sendMessage(messages[2]);
        }
    }

    // Single-character entries get their character flipped once more
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x5d;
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
                    key = 24;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 104;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 93;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }
}
