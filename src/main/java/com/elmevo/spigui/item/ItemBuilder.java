package com.elmevo.spigui.item;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the item of a button.
 */
public class ItemBuilder {

    private final ItemStack a;

    public ItemBuilder(Material material) {
        this.a = new ItemStack(material);
    }

    /**
     * Sets the item's name.
     */
    public ItemBuilder a(String name) {
        ItemMeta meta = a.getItemMeta();
        meta.setDisplayName(name);
        a.setItemMeta(meta);
        return this;
    }

    /**
     * Sets the item's lore, a line each.
     */
    public ItemBuilder a(String... lore) {
        ItemMeta meta = a.getItemMeta();
        meta.setLore(Arrays.asList(lore));
        a.setItemMeta(meta);
        return this;
    }

    public ItemStack g() {
        return a;
    }
}
