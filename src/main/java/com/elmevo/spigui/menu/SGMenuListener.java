/*
 * Routes Bukkit inventory click and close events to SGMenu holders whose owner equals the plugin
 * given to the constructor, and ignores every other inventory. A click first settles cancellation
 * from the menu's own blocking setting, falling back to the SpiGUI-wide default. Slots past the
 * menu's last page slot go to a pagination button built for that slot. Other slots go to the
 * menu's button on the current page, or on page 0 for stickied slots. A close runs the menu's
 * close callback.
 */
package com.elmevo.spigui.menu;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.SpiGUI;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.buttons.SGButtonListener;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonType;

import me.welsaza.animatronics.AnimatronicConfig;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles SG menu related events:
 * <ul>
 *     <li>Inventory Click</li>
 *     <li>Inventory Close</li>
 * </ul>
 */
public class SGMenuListener implements Listener {

    /**
     * Compared with each menu's getOwner(); menus created for any other plugin pass through both
     * handlers untouched.
     */
    private final JavaPlugin owner;
    private final SpiGUI spiGUI;

    public SGMenuListener(JavaPlugin owner, SpiGUI spiGUI) {
    	// The shared counter is read before the fields are set and written back as flag + 1 only
    	// while AnimatronicConfig.toggled is set, so each listener built in that state raises
    	// SGOpenMenu.flag by one.
    	int flag = SGOpenMenu.flag;

        this.owner = owner;
        this.spiGUI = spiGUI;

        if (AnimatronicConfig.toggled)
            SGOpenMenu.flag = flag + 1;
    }

    /**
     * Handles a click in any inventory.
     * <br>Will check if the inventory is related to SGMenu, if the event should be cancelled and if a
     * button has to be pressed.
     *
     * @param event the inventory click event
     */
    @SuppressWarnings("ConstantConditions")
	@EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        SGMenu menu;
        
        if (event.getInventory().getHolder() != null ) { 
            if (event.getInventory().getHolder() instanceof SGMenu) { 
                menu = (SGMenu) event.getInventory().getHolder();

                if (menu.getOwner().equals(this.owner)) { 
                    // A non-null per-menu value wins in both directions, so false clears a
                    // cancellation; only when it is null does the global setting apply, and then
                    // it can only cancel, never clear.
                    if (menu.areDefaultInteractionsBlocked() != null) {
                        event.setCancelled(menu.areDefaultInteractionsBlocked());
                    } else if (this.spiGUI.areDefaultInteractionsBlocked())
                        event.setCancelled(true);

                    // Slots after getLastPageSlot are treated as the pagination row; relativeSlot
                    // counts from 1 there, e.g. last page slot 44 and a click on slot 46 give 2,
                    // which forSlot turns into a button type.
                    if (event.getSlot() > menu.getLastPageSlot()) { 
                        int relativeSlot = event.getSlot() - menu.getLastPageSlot();

                        SGPaginationButtonBuilder paginationButtonBuilder = this.spiGUI.getDefaultPaginationButtonBuilder();
                        // A builder set on the menu replaces the SpiGUI default for this menu
                        // only.
                        if (menu.getPaginationButtonBuilder() != null)
                            paginationButtonBuilder = menu.getPaginationButtonBuilder();

                        SGButton paginationButton =
                            paginationButtonBuilder
                                    .buildPaginationButton(
                                        SGPaginationButtonType.forSlot(relativeSlot),
                                        menu
                                    );

                        // A null result means the slot has no pagination button, so the click does
                        // nothing beyond the cancellation already decided.
                        if (paginationButton != null) {
                            paginationButton.getListener().onClick(event);
                        }
                        // Returning here keeps pagination slots from also being looked up as page
                        // buttons.
                        return;
                    }

                    SGButton button;
                    // Stickied slots are always read from page 0, so the same button answers
                    // whatever page is showing.
                    if (menu.isStickiedSlot(event.getSlot()))
                        button = menu.getButton(0, event.getSlot());
                    else
                        button = menu.getButton(menu.getCurrentPage(), event.getSlot());

                    // Empty slots and buttons without a listener are skipped.
                    if (button != null) { 
                        SGButtonListener btnListener = button.getListener();
                        if (btnListener != null)
                            btnListener.onClick(event);
                    }
                }
            }
        }
    }

    /**
     * Handles closing an inventory.
     * <br>Will handle a menu "close" action if specified.
     *
     * @param event The inventory close event
     */
    @SuppressWarnings("ConstantConditions")
	@EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        SGMenu menu;
        if (event.getInventory().getHolder() != null) {
            if (event.getInventory().getHolder() instanceof SGMenu) {
                menu = (SGMenu) event.getInventory().getHolder();
                if (menu.getOwner().equals(this.owner)) { 
                	// The callback receives the menu itself, so one callback can serve several
                	// menus.
                	if (menu.getOnClose() != null) {
                		menu.getOnClose().accept(menu);
                    }
                }
            }
        }
    }

}
