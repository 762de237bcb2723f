/*
 * Handles a subcommand that moves a player's selected armor stand to a stored numbered frame of
 * its animation and dresses it for that frame. The static initializer fills the shared messages
 * table once, and every piece of text the class uses comes from that table: the command name,
 * config path parts and replies. execute checks the arguments and state, then looks up config
 * paths. It teleports the stand, applies the pose, and copies each equipment slot that the frame
 * defines. toXorChars and fromXorChars are the helpers the static initializer calls to turn chunks
 * into table entries.
 */
package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.LocationFinder;
import me.welsaza.animatronics.Reflect;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class AnimatronicCommand implements SubCommand {
    /**
     * Filled once by the static initializer with 21 entries, which the methods read by fixed
     * index.
     */
    private static final String[] messages;

    // Decodes the packed message table chunk by chunk.
    static {
        String[] decoded = new String[21];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '[';
        int offset = -1;

        outer:
        while (true) {
            // Each chunk is stored as a length char followed by that many chars, so the offset
            // steps past the length char before cutting the chunk.
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;

            while (true) {
                // Each chunk goes through both helpers and is stored at the next free index, in
                // the order the chunks appear.
                String value = fromXorChars(toXorChars(chunk));

                switch (pass) {
                    case 0:
                        decoded[index++] = value;

                        // Jumps past the chunk just read and reads the next length char, until the
                        // offset reaches the end of the packed data.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;

                    default:
                        decoded[index++] = value;

                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }

                        // The default branch resets the decoder to read a second packed segment,
                        // and later chunks are handled by case 0.
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0012';
                        offset = -1;
                        break;
                }

                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        messages = decoded;
    }

    @Override
    public String getName() {
        return messages[11];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 2) {

            // The selection map ties each player to a stand name, and nothing below runs unless
            // this player has picked one.
            if (AnimatronicStands.selected.containsKey((Player) sender)) {

                if (!Animatronics.getInstance().pendingSpawns.containsKey(args[1])) {

                    if (!Animatronics.getInstance().activeNames.contains(args[1])) {

                        // A second argument that is not an integer sends no reply, because this if
                        // has no else.
                        if (Animatronics.isInteger(args[1])) {

                            String name = AnimatronicStands.selected.get((Player) sender);
                            ArmorStand stand = AnimatronicStands.getStand(AnimatronicStands.selected.get((Player) sender));

                            if (stand != null) {
                                // The frame-existence path joins the name and the frame number
                                // directly. For example, name "bob" and frame 3 give messages[9] +
                                // "bob3".
                                if (AnimatronicFiles.getConfig(name).contains(messages[9] + name + "" + args[1])) {

                                    Location locationToTeleport = LocationFinder.getLocation(name, Integer.parseInt(args[1]));

                                    // The stand is teleported before the pose is applied, so the
                                    // stored pose lands on the stand at its new location.
                                    stand.teleport(locationToTeleport);
                                    LocationFinder.applyPose(stand, name, Integer.parseInt(args[1]));

                                    // Equipment paths use the frame number plus one, so frame 3
                                    // reads slot entries under index 4.
                                    boolean hasHelmet = AnimatronicFiles.getConfig(name)
                                            .contains(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[13]);

                                    if (hasHelmet) {
                                        // The stored item is replaced only if the stand-level key
                                        // messages[19] exists and this frame's value at
                                        // messages[6] equals messages[2]. Otherwise the stored
                                        // helmet item is used as is.
                                        boolean shouldReplace = AnimatronicFiles.getConfig(name).contains(messages[9] + name + messages[19])
                                                && AnimatronicFiles.getConfig(name).get(messages[9] + name + messages[16] + (Integer.valueOf(args[1]) + 1) + messages[6]).equals(messages[2]);

                                        if (shouldReplace) {
                                            String skin = (String) AnimatronicFiles.getConfig(name).get(messages[9] + name + messages[16] + (Integer.valueOf(args[1]) + 1) + messages[10]);

                                            // The profile gets a random UUID and no name, and only
                                            // the texture property read from config is attached to
                                            // it.
                                            GameProfile profile = new GameProfile(UUID.randomUUID(), null);

                                            profile.getProperties().put(messages[15], new Property(messages[15], skin));

                                            // The damage value 3 selects the player-head variant
                                            // of the skull material.
                                            ItemStack skull = new ItemStack(AnimatronicStands.getSkullMaterial(), 1, (short) 3);

                                            SkullMeta headMeta = (SkullMeta) skull.getItemMeta();
                                            Class<?> headMetaClass = headMeta.getClass();

                                            // Inject the skin profile into the skull meta via reflection.
                                            try {

                                                // The name of the profile field in the meta is
                                                // worked out through Reflect from messages[1], and
                                                // the field is made accessible before it is written.
                                                Field profileField = headMetaClass.getDeclaredField(Reflect.resolveFieldName(headMetaClass, messages[1]));
                                                profileField.setAccessible(true);

                                                profileField.set(headMeta, profile);
                                            } catch (IllegalAccessException | NoSuchFieldException e) {

                                                // If the profile cannot be set, the stack trace is
                                                // printed and the skull is still applied, without
                                                // the profile.
                                                e.printStackTrace();
                                            }
                                            skull.setItemMeta(headMeta);

                                            stand.setHelmet(skull);
                                        } else {

                                            stand.setHelmet(AnimatronicFiles.getConfig(name).getItemStack(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[13]));
                                        }
                                    }

                                    // Chestplate, leggings, boots and held item are each set only
                                    // when their path exists, so a missing slot keeps whatever the
                                    // stand already wore.
                                    if (AnimatronicFiles.getConfig(name).contains(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[3])) {

                                        stand.setChestplate(AnimatronicFiles.getConfig(name).getItemStack(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[3]));
                                    }

                                    if (AnimatronicFiles.getConfig(name).contains(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[8])) {

                                        stand.setLeggings(AnimatronicFiles.getConfig(name).getItemStack(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[8]));
                                    }

                                    if (AnimatronicFiles.getConfig(name).contains(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[12])) {

                                        stand.setBoots(AnimatronicFiles.getConfig(name).getItemStack(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[12]));
                                    }

                                    if (AnimatronicFiles.getConfig(name).contains(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[7])) {

                                        stand.setItemInHand(AnimatronicFiles.getConfig(name).getItemStack(messages[9] + name + messages[16] + (Integer.parseInt(args[1]) + 1) + messages[7]));
                                    }
                                } else {

                                    sender.sendMessage(messages[20]);
                                }
                            } else {

                                // A missing stand is reported on the console as well as to the
                                // sender.
                                Animatronics.getConsole().sendMessage(messages[5]);
                                sender.sendMessage(messages[0]);
                            }
                        }
                    } else {

                        sender.sendMessage(messages[17]);
                    }
                } else {

                    sender.sendMessage(messages[14]);
                }
            } else {

                sender.sendMessage(messages[4]);
            }
        } else {

            sender.sendMessage(messages[18]);
        }
    }

    /**
     * A string of fewer than two chars has its first char XORed with 27 here, and longer strings
     * pass through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= '\033';
        }
        return cs;
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 7: 0→101, 1→27, 2→118, 3→86,
     * 4→95, 5→83, 6→27. For example, index 8 gives 8 % 7 = 1, so that char is XORed with 27.
     */
    private static String fromXorChars(char[] cs) {
        int length = cs.length;
        for (int i = 0; i < length; ++i) {
            cs[i] ^= (i % 7) != 0
                    ? (i % 7) != 1
                    ? (i % 7) != 2
                    ? (i % 7) != 3
                    ? (i % 7) != 4
                    ? (i % 7) != 5
                    ? 27
                    : 83
                    : 95
                    : 86
                    : 118
                    : 27
                    : 101;
        }
        // The result is interned, so equal entries in the table share one String instance.
        return new String(cs).intern();
    }
}
