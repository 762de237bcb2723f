package com.elmevo.spigui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * What a button does when it is clicked.
 */
public interface SGButtonListener {

    /**
     * Receives the whole click event, so an implementation reads the clicker and the slot from it.
     */
    void onClick(InventoryClickEvent event);

}
