package com.elmevo.spigui;

import com.elmevo.spigui.menu.SGMenuListener;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The menu library of one plug-in: creates its menus and handles their events.
 */
public class SpiGUI {

    private final JavaPlugin a;

    // Clicks in a menu are cancelled unless the menu says otherwise.
    private final boolean b = true;

    // Menus without pagination buttons of their own show none.
    private final SGPaginationButtonBuilder c = (type, menu) -> null;

    public SpiGUI(JavaPlugin plugin) {
        this.a = plugin;
        Bukkit.getPluginManager().registerEvents(new SGMenuListener(plugin, this), plugin);
    }

    /**
     * Whether clicks in menus are cancelled where a menu does not say.
     */
    public boolean a() {
        return b;
    }

    /**
     * The pagination buttons of the menus that have none of their own.
     */
    public SGPaginationButtonBuilder c() {
        return c;
    }

    /**
     * Creates a menu.
     *
     * @param name the menu's title
     * @param rows the rows of buttons a page, below which comes the row of pagination buttons
     */
    public SGMenu a(String name, int rows) {
        return new SGMenu(a, this, name, rows);
    }
}
