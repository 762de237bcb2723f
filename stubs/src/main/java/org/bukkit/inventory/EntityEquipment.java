// Stand-in for the server's Bukkit API (stubs/): plain behaviour written from the plug-in's calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

/** What an entity wears and holds; an empty slot holds air. */
public class EntityEquipment {
    private ItemStack helmet = air();
    private ItemStack chestplate = air();
    private ItemStack leggings = air();
    private ItemStack boots = air();
    private ItemStack mainHand = air();
    private ItemStack offHand = air();

    private static ItemStack air() {
        return new ItemStack(Material.AIR);
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? air() : item;
    }

    /**
     * Getters return the stored stack itself; the server hands out a copy.
     */
    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = orAir(item);
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = orAir(item);
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack item) {
        leggings = orAir(item);
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack item) {
        boots = orAir(item);
    }

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = orAir(item);
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = orAir(item);
    }
}
