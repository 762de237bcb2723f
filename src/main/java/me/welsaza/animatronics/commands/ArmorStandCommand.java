package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import me.welsaza.animatronics.AnimatronicConfig;
import me.welsaza.animatronics.AnimatronicFiles;
import me.welsaza.animatronics.AnimatronicStands;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.NmsBridge;
import me.welsaza.animatronics.Reflect;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;

public class ArmorStandCommand implements SubCommand {
    private static final String[] strings;

    // Decodes the packed string table: each entry is prefixed by its length.
    static {
        String[] decoded = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int index = -1;
        outer:
        while (true) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        index = -1;
                        break;
                }
                index++;
                chunk = packed.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x13;
        }
        return charArray;
    }

    private static String decode(final char[] array) {
        final int length = array.length;
        for (int n = 0; length > n; n++) {
            int key;
            switch (n % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 52;
                    break;
                case 5:
                    key = 97;
                    break;
                default:
                    key = 19;
                    break;
            }
            array[n] = (char) (array[n] ^ key);
        }
        return new String(array).intern();
    }

    @Override
    public String getName() {
        return ArmorStandCommand.strings[31];
    }

    @Override
    public void execute(final CommandSender commandSender, final String[] array) {
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(ArmorStandCommand.strings[10]);
            return;
        }
        if (!AnimatronicStands.selected.containsKey((Player) commandSender)) {
            commandSender.sendMessage(ArmorStandCommand.strings[28]);
            return;
        }
        if (array.length != 2) {
            commandSender.sendMessage(ArmorStandCommand.strings[13]);
            return;
        }
        if (!Animatronics.isInteger(array[1])) {
            commandSender.sendMessage(ArmorStandCommand.strings[1] + array[1] + ArmorStandCommand.strings[53]);
            return;
        }
        final Player player = (Player) commandSender;
        final String s = AnimatronicStands.selected.get(player);
        final AnimatronicConfig config = AnimatronicFiles.getConfig(s);
        final ArrayList<String> list = (ArrayList<String>) config.getStringList(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[3]);
        ArmorStand armorStand = null;
        for (final Entity entity : player.getNearbyEntities(0.5, 0.5, 0.5)) {
            if (entity.getType() == EntityType.ARMOR_STAND) {
                armorStand = (ArmorStand) entity;
                break;
            }
        }
        if (armorStand == null) {
            commandSender.sendMessage(ArmorStandCommand.strings[18]);
            return;
        }
        if (config.getString(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[55]) == null) {
            AnimatronicStands.register(config, s, armorStand.getUniqueId().toString(), false);
        }
        if (!list.contains(String.valueOf(array[1]))) {
            list.add(String.valueOf(array[1]));
            config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[3], list);
        }
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[21], armorStand.getLocation().getWorld().getName().toString());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[25], armorStand.getLocation().getYaw());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[9], armorStand.getLocation().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[0], armorStand.getLocation().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[51], armorStand.getLocation().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[6], armorStand.getHeadPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[17], armorStand.getHeadPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[8], armorStand.getHeadPose().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[22], armorStand.getBodyPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[11], armorStand.getBodyPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[38], armorStand.getBodyPose().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[26], armorStand.getLeftArmPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[14], armorStand.getLeftArmPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[29], armorStand.getLeftArmPose().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[36], armorStand.getRightArmPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[39], armorStand.getRightArmPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[49], armorStand.getRightArmPose().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[52], armorStand.getLeftLegPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[30], armorStand.getLeftLegPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[44], armorStand.getLeftLegPose().getZ());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[54], armorStand.getRightLegPose().getX());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[47], armorStand.getRightLegPose().getY());
        config.set(ArmorStandCommand.strings[57] + s + "" + array[1] + ArmorStandCommand.strings[35], armorStand.getRightLegPose().getZ());
        if (armorStand.getHelmet().getType() != Material.AIR) {
            boolean b = false;
            if (armorStand.getHelmet().hasItemMeta() && armorStand.getHelmet().getItemMeta() instanceof SkullMeta) {
                final SkullMeta skullMeta = (SkullMeta) armorStand.getHelmet().getItemMeta();
                String s2 = skullMeta.getOwner();
                if (s2 == null) {
                    s2 = Bukkit.getServer().getClass().getPackage().getName();
                    if (s2.contains(ArmorStandCommand.strings[41]) || Bukkit.getServer().getClass().getPackage().getName().contains(ArmorStandCommand.strings[16])) {
                        try {
                            final Class<?> metaClass = skullMeta.getClass();
                            final Field declaredField = metaClass.getDeclaredField(Reflect.resolveFieldName(metaClass, ArmorStandCommand.strings[32]));
                            declaredField.setAccessible(true);
                            final GameProfile gameProfile = (GameProfile) declaredField.get(skullMeta);
                            if (gameProfile != null) {
                                if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[20])) {
                                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[42], ArmorStandCommand.strings[2]);
                                    for (final Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
                                        config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[27] + entry.getKey(), entry.getValue().getValue());
                                    }
                                }
                                else {
                                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[40], ArmorStandCommand.strings[2]);
                                    for (final Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
                                        config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[33] + entry.getKey(), entry.getValue().getValue());
                                    }
                                }
                                b = true;
                            }
                        }
                        catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            if (!b) {
                if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[20])) {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[56], armorStand.getHelmet());
                }
                else {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[20], armorStand.getHelmet());
                }
            }
        }
        if (armorStand.getChestplate().getType() != Material.AIR) {
            if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[4])) {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[12], armorStand.getChestplate());
            }
            else {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[4], armorStand.getChestplate());
            }
        }
        if (armorStand.getLeggings().getType() != Material.AIR) {
            if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[50])) {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[19], armorStand.getLeggings());
            }
            else {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[50], armorStand.getLeggings());
            }
        }
        if (armorStand.getBoots().getType() != Material.AIR) {
            if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[58])) {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[23], armorStand.getBoots());
            }
            else {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[58], armorStand.getBoots());
            }
        }
        if (NmsBridge.isEquipmentSupported()) {
            if (armorStand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
                if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[24])) {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[37], armorStand.getEquipment().getItemInMainHand());
                }
                else {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[24], armorStand.getEquipment().getItemInMainHand());
                }
            }
            if (armorStand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
                if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[45])) {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[48], armorStand.getEquipment().getItemInOffHand());
                }
                else {
                    config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[45], armorStand.getEquipment().getItemInOffHand());
                }
            }
        }
        else if (armorStand.getItemInHand().getType() != Material.AIR) {
            if (config.contains(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[24])) {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[46] + array[1] + ArmorStandCommand.strings[37], armorStand.getItemInHand());
            }
            else {
                config.set(ArmorStandCommand.strings[57] + s + ArmorStandCommand.strings[24], armorStand.getItemInHand());
            }
        }
        StandCommand.saveStandState(s, armorStand, config);
        AnimatronicStands.groups.remove(s + ArmorStandCommand.strings[34] + array[1]);
        AnimatronicStands.groups.remove(s + ArmorStandCommand.strings[34] + (Integer.parseInt(array[1]) - 1));
        AnimatronicStands.groups.remove(s + ArmorStandCommand.strings[5] + array[1]);
        AnimatronicStands.groups.remove(s + ArmorStandCommand.strings[5] + (Integer.parseInt(array[1]) - 1));
        config.save();
        commandSender.sendMessage(ArmorStandCommand.strings[43] + array[1] + ArmorStandCommand.strings[15] + s + ArmorStandCommand.strings[7]);
    }
}
