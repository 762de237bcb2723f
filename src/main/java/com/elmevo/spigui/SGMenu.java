package com.elmevo.spigui;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonType;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A menu of buttons over one or more pages, shown as an inventory with a row of pagination buttons below.
 */
public class SGMenu implements InventoryHolder {

    private final JavaPlugin a;
    private final SpiGUI b;
    private final String c;
    private final int d;
    // buttons by slot, counted over all pages
    private final Map<Integer, SGButton> e = new HashMap<>();
    // slots that show the first page's button on every page
    private final Set<Integer> f = new HashSet<>();
    private int g;
    private Boolean h;
    private SGPaginationButtonBuilder i;
    private Consumer<SGMenu> j;

    SGMenu(JavaPlugin owner, SpiGUI spiGui, String name, int rows) {
        this.a = owner;
        this.b = spiGui;
        this.c = name;
        this.d = rows;
    }

    /**
     * The plug-in that owns the menu.
     */
    public JavaPlugin d() {
        return a;
    }

    /**
     * Whether clicks in this menu are cancelled, or null where the library decides.
     */
    public Boolean a() {
        return h;
    }

    /**
     * The last slot of a page's buttons; the pagination buttons come after it.
     */
    public int f() {
        return d * 9 - 1;
    }

    public SGPaginationButtonBuilder c() {
        return i;
    }

    public void a(SGPaginationButtonBuilder builder) {
        this.i = builder;
    }

    public boolean g(int slot) {
        return f.contains(slot);
    }

    /**
     * The button in a slot of a page, or null.
     */
    public SGButton b(int page, int slot) {
        return e.get(page * (f() + 1) + slot);
    }

    /**
     * The page shown, counted from 0.
     */
    public int i() {
        return g;
    }

    /**
     * How many pages the buttons fill.
     */
    public int j() {
        return e.isEmpty() ? 1 : Collections.max(e.keySet()) / (f() + 1) + 1;
    }

    /**
     * What is done when the menu is closed, or null.
     */
    public Consumer<SGMenu> n() {
        return j;
    }

    /**
     * Adds a button after the last one.
     */
    public void a(SGButton button) {
        e.put(e.isEmpty() ? 0 : Collections.max(e.keySet()) + 1, button);
    }

    /**
     * Shows the viewer the next page.
     */
    public void a(HumanEntity viewer) {
        if (g < j() - 1) {
            g++;
            viewer.openInventory(getInventory());
        }
    }

    /**
     * Shows the viewer the previous page.
     */
    public void b(HumanEntity viewer) {
        if (g > 0) {
            g--;
            viewer.openInventory(getInventory());
        }
    }

    @Override
    public Inventory getInventory() {
        Inventory inventory = Bukkit.createInventory(this, (d + 1) * 9, c);
        for (int slot = 0; slot <= f(); slot++) {
            SGButton button = g(slot) ? b(0, slot) : b(g, slot);
            if (button != null) {
                inventory.setItem(slot, button.b());
            }
        }
        SGPaginationButtonBuilder builder = i != null ? i : b.c();
        for (int slot = 1; slot <= 9; slot++) {
            SGButton button = builder.a(SGPaginationButtonType.a(slot), this);
            if (button != null) {
                inventory.setItem(f() + slot, button.b());
            }
        }
        return inventory;
    }
}
