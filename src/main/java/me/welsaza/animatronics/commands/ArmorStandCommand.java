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
        return strings[31];
    }

    @Override
    public void execute(final CommandSender sender, final String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(strings[10]);
            return;
        }
        if (!AnimatronicStands.selected.containsKey((Player) sender)) {
            sender.sendMessage(strings[28]);
            return;
        }
        if (args.length != 2) {
            sender.sendMessage(strings[13]);
            return;
        }
        if (!Animatronics.isInteger(args[1])) {
            sender.sendMessage(strings[1] + args[1] + strings[53]);
            return;
        }
        final Player player = (Player) sender;
        final String name = AnimatronicStands.selected.get(player);
        final AnimatronicConfig config = AnimatronicFiles.getConfig(name);
        final ArrayList<String> frames = (ArrayList<String>) config.getStringList(strings[57] + name + strings[3]);
        ArmorStand armorStand = null;
        for (final Entity entity : player.getNearbyEntities(0.5, 0.5, 0.5)) {
            if (entity.getType() == EntityType.ARMOR_STAND) {
                armorStand = (ArmorStand) entity;
                break;
            }
        }
        if (armorStand == null) {
            sender.sendMessage(strings[18]);
            return;
        }
        if (config.getString(strings[57] + name + strings[55]) == null) {
            AnimatronicStands.register(config, name, armorStand.getUniqueId().toString(), false);
        }
        if (!frames.contains(args[1])) {
            frames.add(args[1]);
            config.set(strings[57] + name + strings[3], frames);
        }
        config.set(strings[57] + name + "" + args[1] + strings[21], armorStand.getLocation().getWorld().getName());
        config.set(strings[57] + name + "" + args[1] + strings[25], armorStand.getLocation().getYaw());
        config.set(strings[57] + name + "" + args[1] + strings[9], armorStand.getLocation().getX());
        config.set(strings[57] + name + "" + args[1] + strings[0], armorStand.getLocation().getY());
        config.set(strings[57] + name + "" + args[1] + strings[51], armorStand.getLocation().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[6], armorStand.getHeadPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[17], armorStand.getHeadPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[8], armorStand.getHeadPose().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[22], armorStand.getBodyPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[11], armorStand.getBodyPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[38], armorStand.getBodyPose().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[26], armorStand.getLeftArmPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[14], armorStand.getLeftArmPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[29], armorStand.getLeftArmPose().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[36], armorStand.getRightArmPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[39], armorStand.getRightArmPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[49], armorStand.getRightArmPose().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[52], armorStand.getLeftLegPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[30], armorStand.getLeftLegPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[44], armorStand.getLeftLegPose().getZ());
        config.set(strings[57] + name + "" + args[1] + strings[54], armorStand.getRightLegPose().getX());
        config.set(strings[57] + name + "" + args[1] + strings[47], armorStand.getRightLegPose().getY());
        config.set(strings[57] + name + "" + args[1] + strings[35], armorStand.getRightLegPose().getZ());
        if (armorStand.getHelmet().getType() != Material.AIR) {
            boolean playerHead = false;
            if (armorStand.getHelmet().hasItemMeta() && armorStand.getHelmet().getItemMeta() instanceof SkullMeta) {
                final SkullMeta skullMeta = (SkullMeta) armorStand.getHelmet().getItemMeta();
                String owner = skullMeta.getOwner();
                if (owner == null) {
                    owner = Bukkit.getServer().getClass().getPackage().getName();
                    if (owner.contains(strings[41]) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[16])) {
                        try {
                            final Class<?> metaClass = skullMeta.getClass();
                            final Field declaredField = metaClass.getDeclaredField(Reflect.resolveFieldName(metaClass, strings[32]));
                            declaredField.setAccessible(true);
                            final GameProfile gameProfile = (GameProfile) declaredField.get(skullMeta);
                            if (gameProfile != null) {
                                if (config.contains(strings[57] + name + strings[20])) {
                                    config.set(strings[57] + name + strings[46] + args[1] + strings[42], strings[2]);
                                    for (final Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
                                        config.set(strings[57] + name + strings[46] + args[1] + strings[27] + entry.getKey(), entry.getValue().getValue());
                                    }
                                }
                                else {
                                    config.set(strings[57] + name + strings[40], strings[2]);
                                    for (final Map.Entry<String, Property> entry : gameProfile.getProperties().entries()) {
                                        config.set(strings[57] + name + strings[33] + entry.getKey(), entry.getValue().getValue());
                                    }
                                }
                                playerHead = true;
                            }
                        }
                        catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            if (!playerHead) {
                if (config.contains(strings[57] + name + strings[20])) {
                    config.set(strings[57] + name + strings[46] + args[1] + strings[56], armorStand.getHelmet());
                }
                else {
                    config.set(strings[57] + name + strings[20], armorStand.getHelmet());
                }
            }
        }
        if (armorStand.getChestplate().getType() != Material.AIR) {
            if (config.contains(strings[57] + name + strings[4])) {
                config.set(strings[57] + name + strings[46] + args[1] + strings[12], armorStand.getChestplate());
            }
            else {
                config.set(strings[57] + name + strings[4], armorStand.getChestplate());
            }
        }
        if (armorStand.getLeggings().getType() != Material.AIR) {
            if (config.contains(strings[57] + name + strings[50])) {
                config.set(strings[57] + name + strings[46] + args[1] + strings[19], armorStand.getLeggings());
            }
            else {
                config.set(strings[57] + name + strings[50], armorStand.getLeggings());
            }
        }
        if (armorStand.getBoots().getType() != Material.AIR) {
            if (config.contains(strings[57] + name + strings[58])) {
                config.set(strings[57] + name + strings[46] + args[1] + strings[23], armorStand.getBoots());
            }
            else {
                config.set(strings[57] + name + strings[58], armorStand.getBoots());
            }
        }
        if (NmsBridge.isEquipmentSupported()) {
            if (armorStand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
                if (config.contains(strings[57] + name + strings[24])) {
                    config.set(strings[57] + name + strings[46] + args[1] + strings[37], armorStand.getEquipment().getItemInMainHand());
                }
                else {
                    config.set(strings[57] + name + strings[24], armorStand.getEquipment().getItemInMainHand());
                }
            }
            if (armorStand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
                if (config.contains(strings[57] + name + strings[45])) {
                    config.set(strings[57] + name + strings[46] + args[1] + strings[48], armorStand.getEquipment().getItemInOffHand());
                }
                else {
                    config.set(strings[57] + name + strings[45], armorStand.getEquipment().getItemInOffHand());
                }
            }
        }
        else if (armorStand.getItemInHand().getType() != Material.AIR) {
            if (config.contains(strings[57] + name + strings[24])) {
                config.set(strings[57] + name + strings[46] + args[1] + strings[37], armorStand.getItemInHand());
            }
            else {
                config.set(strings[57] + name + strings[24], armorStand.getItemInHand());
            }
        }
        StandCommand.saveStandState(name, armorStand, config);
        AnimatronicStands.groups.remove(name + strings[34] + args[1]);
        AnimatronicStands.groups.remove(name + strings[34] + (Integer.parseInt(args[1]) - 1));
        AnimatronicStands.groups.remove(name + strings[5] + args[1]);
        AnimatronicStands.groups.remove(name + strings[5] + (Integer.parseInt(args[1]) - 1));
        config.save();
        sender.sendMessage(strings[43] + args[1] + strings[15] + name + strings[7]);
    }
}
