package com.elmevo.spigui.item;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the item of a button.
 */
public class ItemBuilder {

    private final ItemStack stack;

    public ItemBuilder(Material material) {
        this.stack = new ItemStack(material);
    }

    /**
     * Sets the item's name.
     */
    public ItemBuilder name(String name) {
        // getItemMeta returns a copy, so the changed meta has to be set back on the stack.
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Sets the item's lore, a line each.
     */
    public ItemBuilder lore(String... lore) {
        ItemMeta meta = stack.getItemMeta();
        // Replaces any lore set before.
        meta.setLore(Arrays.asList(lore));
        stack.setItemMeta(meta);
        return this;
    }

    public ItemStack build() {
        // Every call returns the same stack, so builder calls made after build also change an item
        // already built.
        return stack;
    }
}
