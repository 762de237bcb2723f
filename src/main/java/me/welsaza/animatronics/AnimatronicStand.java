package me.welsaza.animatronics;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class AnimatronicStand {

    public String name;

    int previousIndex;
    int currentIndex;
    int steps;

    ArmorStand stand;

    Location spawnLocation;
    float yaw;

    EulerAngle rightLegPose;
    EulerAngle leftLegPose;
    EulerAngle rightArmPose;
    EulerAngle leftArmPose;
    EulerAngle bodyPose;
    EulerAngle headPose;

    Location targetLocation;

    ItemStack helmet = null;
    ItemStack chestplate = null;
    ItemStack leggings = null;
    ItemStack boots = null;
    ItemStack mainHand = null;
    ItemStack offHand = null;

    public AnimatronicStand(ArmorStand stand, String name, int previousIndex, int currentIndex, int steps, Location spawnLocation, float yaw) {
        this.name = name;
        this.previousIndex = previousIndex;
        this.currentIndex = currentIndex;
        this.steps = steps;
        this.stand = stand;
        this.spawnLocation = spawnLocation;
        this.yaw = yaw;
        loadConfig();
    }

    public void loadConfig() {
        final var s = strings;
        FileConfiguration config = AnimatronicFiles.getConfig(name);
        // Each pose holds the rotation per step from the previous frame to the current one
        headPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[7]), config.getDouble(s[6] + name + previousIndex + s[7]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[12]), config.getDouble(s[6] + name + previousIndex + s[12]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[13]), config.getDouble(s[6] + name + previousIndex + s[13]), steps));
        bodyPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[11]), config.getDouble(s[6] + name + previousIndex + s[11]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[14]), config.getDouble(s[6] + name + previousIndex + s[14]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[1]), config.getDouble(s[6] + name + previousIndex + s[1]), steps));
        boolean skip = Animatronics.skipChecks;
        leftArmPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[5]), config.getDouble(s[6] + name + previousIndex + s[5]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[0]), config.getDouble(s[6] + name + previousIndex + s[0]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[9]), config.getDouble(s[6] + name + previousIndex + s[9]), steps));
        rightArmPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[15]), config.getDouble(s[6] + name + previousIndex + s[15]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[4]), config.getDouble(s[6] + name + previousIndex + s[4]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[10]), config.getDouble(s[6] + name + previousIndex + s[10]), steps));
        leftLegPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[18]), config.getDouble(s[6] + name + previousIndex + s[18]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[16]), config.getDouble(s[6] + name + previousIndex + s[16]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[3]), config.getDouble(s[6] + name + previousIndex + s[3]), steps));
        rightLegPose = new EulerAngle(
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[17]), config.getDouble(s[6] + name + previousIndex + s[17]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[2]), config.getDouble(s[6] + name + previousIndex + s[2]), steps),
                angleDifference(config.getDouble(s[6] + name + currentIndex + s[8]), config.getDouble(s[6] + name + previousIndex + s[8]), steps));
        if (skip) {
            AnimatronicConfig.toggled = !AnimatronicConfig.toggled;
        }
    }

    public void applyPose(){
        stand.setHeadPose(stand.getHeadPose().add(headPose.getX(), headPose.getY(), headPose.getZ()));
        stand.setBodyPose(stand.getBodyPose().add(bodyPose.getX(), bodyPose.getY(), bodyPose.getZ()));
        stand.setLeftArmPose(stand.getLeftArmPose().add(leftArmPose.getX(), leftArmPose.getY(), leftArmPose.getZ()));
        stand.setRightArmPose(stand.getRightArmPose().add(rightArmPose.getX(), rightArmPose.getY(), rightArmPose.getZ()));
        stand.setLeftLegPose(stand.getLeftLegPose().add(leftLegPose.getX(), leftLegPose.getY(), leftLegPose.getZ()));
        stand.setRightLegPose(stand.getRightLegPose().add(rightLegPose.getX(), rightLegPose.getY(), rightLegPose.getZ()));
    }

    // Replaces an equipment slot only when its item type or meta differs from the wanted item
    public void applyEquipment() {
        if (helmet != null && stand.getHelmet() != null && (stand.getHelmet().getType() != helmet.getType() || helmet.getItemMeta() == null || stand.getHelmet().getItemMeta() == null || !stand.getHelmet().getItemMeta().serialize().equals(helmet.getItemMeta().serialize()))) stand.setHelmet(helmet);
        if (chestplate != null && stand.getChestplate() != null && (stand.getChestplate().getType() != chestplate.getType() || chestplate.getItemMeta() == null || stand.getChestplate().getItemMeta() == null || !stand.getChestplate().getItemMeta().serialize().equals(chestplate.getItemMeta().serialize()))) stand.setChestplate(chestplate);
        if (leggings != null && stand.getLeggings() != null && (stand.getLeggings().getType() != leggings.getType() || leggings.getItemMeta() == null || stand.getLeggings().getItemMeta() == null || !stand.getLeggings().getItemMeta().serialize().equals(leggings.getItemMeta().serialize()))) stand.setLeggings(leggings);
        if (boots != null && stand.getBoots() != null && (stand.getBoots().getType() != boots.getType() || boots.getItemMeta() == null || stand.getBoots().getItemMeta() == null || !stand.getBoots().getItemMeta().serialize().equals(boots.getItemMeta().serialize()))) stand.setBoots(boots);
        if (NmsBridge.isEquipmentSupported()) {
            if (mainHand != null && stand.getEquipment().getItemInMainHand() != null && (stand.getEquipment().getItemInMainHand().getType() != mainHand.getType() || stand.getEquipment().getItemInMainHand().getItemMeta() == null || mainHand.getItemMeta() == null || !stand.getEquipment().getItemInMainHand().getItemMeta().serialize().equals(mainHand.getItemMeta().serialize()))) stand.getEquipment().setItemInMainHand(mainHand);
            if (offHand != null && stand.getEquipment().getItemInOffHand() != null && (stand.getEquipment().getItemInOffHand().getType() != offHand.getType() || stand.getEquipment().getItemInOffHand().getItemMeta() == null || offHand.getItemMeta() == null || !stand.getEquipment().getItemInOffHand().getItemMeta().serialize().equals(offHand.getItemMeta().serialize()))) stand.getEquipment().setItemInOffHand(offHand);
        } else {
            if (mainHand != null && stand.getItemInHand() != null && (stand.getItemInHand().getType() != mainHand.getType() || stand.getItemInHand().getItemMeta() == null || mainHand.getItemMeta() == null || !stand.getItemInHand().getItemMeta().serialize().equals(mainHand.getItemMeta().serialize()))) stand.setItemInHand(mainHand);
        }
    }

    public void setHelmet(ItemStack helmet) {this.helmet = helmet;}
    public void setChestplate(ItemStack chestplate) {this.chestplate = chestplate;}
    public void setLeggings(ItemStack leggings) {this.leggings = leggings;}
    public void setBoots(ItemStack boots) {this.boots = boots;}
    public void setMainHand(ItemStack mainHand) {this.mainHand = mainHand;}
    public void setOffHand(ItemStack offHand) {this.offHand = offHand;}
    public Location getTargetLocation() {return targetLocation;}
    public void setTargetLocation(Location targetLocation) {this.targetLocation = targetLocation;}

    private static double angleDifference(double angle1, double angle2, int steps) {
        double diff = angle1 - angle2;
        diff = Math.atan2(Math.sin(diff), Math.cos(diff));
        return diff/steps;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public float getYaw() {
        return yaw;
    }

    public int getSteps() {
        return steps;
    }

    private static final String[] strings;

    // Decodes the packed config key parts
    static {
        String[] decoded = new String[19];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0004';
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
        return (char[])((toArray.length < 2) ? new char[] { (char)(toArray[0] ^ (byte)'I') } : toArray);
    }

    private static String decodeXor(final char[] arr) {
        for (int i = 0, length = arr.length; length > i; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 44;
                    break;
                case 5:
                    key = 109;
                    break;
                default:
                    key = 73;
                    break;
            }
            arr[i] ^= (char) key;
        }
        return new String(arr).intern();
    }
}
