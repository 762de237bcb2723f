package com.elmevo.spigui.buttons;

import org.bukkit.inventory.ItemStack;

/**
 * A button of a menu: the item it shows and what a click on it does.
 */
public class SGButton {

    private final ItemStack icon;
    /**
     * null until a listener is set.
     */
    private SGButtonListener listener;

    public SGButton(ItemStack icon) {
        this.icon = icon;
    }

    public SGButtonListener getListener() {
        return listener;
    }

    public void setListener(SGButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Sets what a click does and returns the button.
     */
    public SGButton withListener(SGButtonListener listener) {
        // Works like setListener but returns the button, so a button can be built in one
        // expression.
        this.listener = listener;
        return this;
    }

    /**
     * The item the button shows.
     */
    public ItemStack getIcon() {
        return icon;
    }
}
