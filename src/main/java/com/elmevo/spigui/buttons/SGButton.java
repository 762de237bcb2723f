package com.elmevo.spigui.buttons;

import org.bukkit.inventory.ItemStack;

/**
 * A button of a menu: the item it shows and what a click on it does.
 */
public class SGButton {

    private final ItemStack a;
    private SGButtonListener b;

    public SGButton(ItemStack icon) {
        this.a = icon;
    }

    public SGButtonListener a() {
        return b;
    }

    public void a(SGButtonListener listener) {
        this.b = listener;
    }

    /**
     * Sets what a click does and returns the button.
     */
    public SGButton b(SGButtonListener listener) {
        this.b = listener;
        return this;
    }

    /**
     * The item the button shows.
     */
    public ItemStack b() {
        return a;
    }
}
