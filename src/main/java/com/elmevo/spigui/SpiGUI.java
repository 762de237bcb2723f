package com.elmevo.spigui;

import com.elmevo.spigui.menu.SGMenuListener;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The menu library of one plug-in: creates its menus and handles their events.
 */
public class SpiGUI {

    private final JavaPlugin plugin;

    // Clicks in a menu are cancelled unless the menu says otherwise.
    private final boolean blockDefaultInteractions = true;

    // Menus without pagination buttons of their own show none.
    private final SGPaginationButtonBuilder defaultPaginationButtonBuilder = (type, menu) -> null;

    public SpiGUI(JavaPlugin plugin) {
        this.plugin = plugin;
        // Every instance registers one more listener with the plug-in, so a plug-in is expected to
        // make only one.
        Bukkit.getPluginManager().registerEvents(new SGMenuListener(plugin, this), plugin);
    }

    /**
     * Whether clicks in menus are cancelled where a menu does not say.
     */
    public boolean areDefaultInteractionsBlocked() {
        return blockDefaultInteractions;
    }

    /**
     * The pagination buttons of the menus that have none of their own.
     */
    public SGPaginationButtonBuilder getDefaultPaginationButtonBuilder() {
        return defaultPaginationButtonBuilder;
    }

    /**
     * Creates a menu.
     *
     * @param name the menu's title
     * @param rows the rows of buttons a page, below which comes the row of pagination buttons
     */
    public SGMenu create(String name, int rows) {
        // rows excludes the pagination row. The inventory gets rows + 1 rows, and Bukkit allows at
        // most 54 slots, so rows is at most 5.
        return new SGMenu(plugin, this, name, rows);
    }
}
