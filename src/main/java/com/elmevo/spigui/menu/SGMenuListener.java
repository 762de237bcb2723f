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

    private final JavaPlugin a;
    private final SpiGUI b;

    public SGMenuListener(JavaPlugin plugin, SpiGUI spiGui) {
    	int flag = SGOpenMenu.c;

        this.a = plugin;
        this.b = spiGui;

        if (AnimatronicConfig.toggled)
            SGOpenMenu.c = flag + 1;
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
    public void a(InventoryClickEvent event) {
        SGMenu menu;
        
        if (event.getInventory().getHolder() != null ) { 
            if (event.getInventory().getHolder() instanceof SGMenu) { 
                menu = (SGMenu) event.getInventory().getHolder();

                if (menu.d().equals(this.a)) { 
                    if (menu.a() != null) {
                        event.setCancelled(menu.a());
                    } else if (this.b.a())
                        event.setCancelled(true);

                    if (event.getSlot() > menu.f()) { 
                        int relativeSlot = event.getSlot() - menu.f();

                        SGPaginationButtonBuilder paginationButtonBuilder = this.b.c();
                        if (menu.c() != null)
                            paginationButtonBuilder = menu.c();

                        SGButton paginationButton =
                            paginationButtonBuilder
                                    .a(
                                        SGPaginationButtonType.a(relativeSlot),
                                        menu
                                    );

                        if (paginationButton != null) {
                            paginationButton.a().a(event);
                        }
                        return;
                    }

                    SGButton button;
                    if (menu.g(event.getSlot()))
                        button = menu.b(0, event.getSlot());
                    else
                        button = menu.b(menu.i(), event.getSlot());

                    if (button != null) { 
                        SGButtonListener btnListener = button.a();
                        if (btnListener != null)
                            btnListener.a(event);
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
    public void a(InventoryCloseEvent event) {
        SGMenu menu;
        if (event.getInventory().getHolder() != null) {
            if (event.getInventory().getHolder() instanceof SGMenu) {
                menu = (SGMenu) event.getInventory().getHolder();
                if (menu.d().equals(this.a)) { 
                	if (menu.n() != null) {
                		menu.n().accept(menu);
                    }
                }
            }
        }
    }

}
