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

    private final JavaPlugin owner;
    private final SpiGUI spiGUI;
    private final String name;
    private final int rowsPerPage;
    // buttons by slot, counted over all pages
    private final Map<Integer, SGButton> items = new HashMap<>();
    // slots that show the first page's button on every page
    private final Set<Integer> stickiedSlots = new HashSet<>();
    private int currentPage;
    private Boolean blockDefaultInteractions;
    private SGPaginationButtonBuilder paginationButtonBuilder;
    private Consumer<SGMenu> onClose;

    /**
     * Menus are made through SpiGUI.create, as this constructor is package-private.
     */
    SGMenu(JavaPlugin owner, SpiGUI spiGUI, String name, int rowsPerPage) {
        this.owner = owner;
        this.spiGUI = spiGUI;
        this.name = name;
        this.rowsPerPage = rowsPerPage;
    }

    /**
     * The plug-in that owns the menu.
     */
    public JavaPlugin getOwner() {
        return owner;
    }

    /**
     * Whether clicks in this menu are cancelled, or null where the library decides.
     */
    public Boolean areDefaultInteractionsBlocked() {
        return blockDefaultInteractions;
    }

    /**
     * The last slot of a page's buttons; the pagination buttons come after it.
     */
    public int getLastPageSlot() {
        // With 3 rows this is 26, and inventory slots 27 to 35 hold the pagination row.
        return rowsPerPage * 9 - 1;
    }

    public SGPaginationButtonBuilder getPaginationButtonBuilder() {
        return paginationButtonBuilder;
    }

    public void setPaginationButtonBuilder(SGPaginationButtonBuilder paginationButtonBuilder) {
        this.paginationButtonBuilder = paginationButtonBuilder;
    }

    public boolean isStickiedSlot(int slot) {
        return stickiedSlots.contains(slot);
    }

    /**
     * The button in a slot of a page, or null.
     */
    public SGButton getButton(int page, int slot) {
        // Slots are counted over all pages, so with 3 rows, slot 4 of page 1 is key 27 + 4 = 31.
        return items.get(page * (getLastPageSlot() + 1) + slot);
    }

    /**
     * The page shown, counted from 0.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * How many pages the buttons fill.
     */
    public int getMaxPage() {
        // The page of the highest slot, plus one. With 3 rows, a highest slot of 60 gives 60 / 27
        // + 1 = 3. An empty menu still has one page.
        return items.isEmpty() ? 1 : Collections.max(items.keySet()) / (getLastPageSlot() + 1) + 1;
    }

    /**
     * What is done when the menu is closed, or null.
     */
    public Consumer<SGMenu> getOnClose() {
        return onClose;
    }

    /**
     * Adds a button after the last one.
     */
    public void addButton(SGButton button) {
        // The new button goes after the highest slot, not into the first gap. An empty menu starts
        // at slot 0.
        items.put(items.isEmpty() ? 0 : Collections.max(items.keySet()) + 1, button);
    }

    /**
     * Shows the viewer the next page.
     */
    public void nextPage(HumanEntity viewer) {
        // On the last page this does nothing and opens nothing.
        if (currentPage < getMaxPage() - 1) {
            currentPage++;
            viewer.openInventory(getInventory());
        }
    }

    /**
     * Shows the viewer the previous page.
     */
    public void previousPage(HumanEntity viewer) {
        if (currentPage > 0) {
            currentPage--;
            viewer.openInventory(getInventory());
        }
    }

    @Override
    public Inventory getInventory() {
        // Each call builds a new inventory with one row more than rowsPerPage, for the pagination
        // buttons.
        Inventory inventory = Bukkit.createInventory(this, (rowsPerPage + 1) * 9, name);
        for (int slot = 0; slot <= getLastPageSlot(); slot++) {
            // A stickied slot shows page 0's button on whatever page is shown.
            SGButton button = isStickiedSlot(slot) ? getButton(0, slot) : getButton(currentPage, slot);
            if (button != null) {
                inventory.setItem(slot, button.getIcon());
            }
        }
        SGPaginationButtonBuilder builder = paginationButtonBuilder != null ? paginationButtonBuilder : spiGUI.getDefaultPaginationButtonBuilder();
        // Pagination slots 1 to 9 land in the inventory slots after getLastPageSlot(). A builder
        // that returns null leaves that slot empty.
        for (int slot = 1; slot <= 9; slot++) {
            SGButton button = builder.buildPaginationButton(SGPaginationButtonType.forSlot(slot), this);
            if (button != null) {
                inventory.setItem(getLastPageSlot() + slot, button.getIcon());
            }
        }
        return inventory;
    }
}
