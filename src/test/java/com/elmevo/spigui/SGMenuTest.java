/*
 * Tests SGMenu on a test CraftServer. Each test builds a menu through SpiGUI, opens it for one
 * player, and fires clicks through the server's plugin manager, which reaches the listener SpiGUI
 * registered.
 */
package com.elmevo.spigui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.elmevo.spigui.buttons.SGButton;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The menu the plug-in lists its animatronics in, clicked as a player clicks it. */
class SGMenuTest {

    private final JavaPlugin plugin = new JavaPlugin() {
    };
    private CraftServer server;
    private Player player;

    @BeforeEach
    void startServer() {
        server = new CraftServer();
        Bukkit.setServer(server);
        player = new Player("steve", new Location(server.addWorld(new World("world")), 0, 0, 0));
    }

    private InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), slot);
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static SGButton button(Material material, List<String> clicks, String name) {
        return new SGButton(new ItemStack(material)).withListener(event -> clicks.add(name));
    }

    @Test
    void aClickRunsTheButtonInItsSlotUpToThePageEndAndIsCancelled() {
        SGMenu menu = new SpiGUI(plugin).create("animatronics", 1);
        List<String> clicks = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            menu.addButton(button(i == 8 ? Material.NAME_TAG : Material.ARMOR_STAND, clicks, "button " + i));
        }
        player.openInventory(menu.getInventory());
        assertEquals(Material.NAME_TAG, player.getOpenInventory().getItem(8).getType());

        // With one row, slot 8 is the last page slot, and the click is expected to be cancelled
        // because SpiGUI blocks default interactions and the menu sets nothing of its own. Slot 15
        // is pagination slot 7, and the default builder shows nothing there, so no listener runs.
        assertTrue(click(8).isCancelled());
        click(2);
        click(15);
        assertEquals(List.of("button 8", "button 2"), clicks);
    }

    @Test
    void thePaginationButtonsTurnThePages() {
        SGMenu menu = new SpiGUI(plugin).create("animatronics", 1);
        List<String> clicks = new ArrayList<>();
        // Twelve buttons take keys 0 to 11. With nine slots a page, getMaxPage gives 11 / 9 + 1 =
        // 2.
        for (int i = 0; i < 12; i++) {
            menu.addButton(button(i < 9 ? Material.ARMOR_STAND : Material.NAME_TAG, clicks, "button " + i));
        }
        menu.setPaginationButtonBuilder((type, shown) -> switch (type) {
            case PREV_BUTTON -> new SGButton(new ItemStack(Material.ARROW)).withListener(event -> shown.previousPage(event.getWhoClicked()));
            case NEXT_BUTTON -> new SGButton(new ItemStack(Material.ARROW)).withListener(event -> shown.nextPage(event.getWhoClicked()));
            default -> null;
        });
        player.openInventory(menu.getInventory());
        assertEquals(2, menu.getMaxPage());
        // Pagination slots start after slot 8. Slot 14 is pagination slot 6, NEXT_BUTTON, and slot
        // 9 is pagination slot 1, UNASSIGNED, for which the builder returns null.
        assertEquals(Material.ARROW, player.getOpenInventory().getItem(14).getType());
        assertNull(player.getOpenInventory().getItem(9));

        click(14);
        assertEquals(1, menu.getCurrentPage());
        assertEquals(Material.NAME_TAG, player.getOpenInventory().getItem(0).getType());
        assertNull(player.getOpenInventory().getItem(3));
        // Slot 1 of page 1 is key 1 * 9 + 1 = 10, so button 10 runs.
        click(1);
        assertEquals(List.of("button 10"), clicks);

        // Slot 12 is pagination slot 4, PREV_BUTTON.
        click(12);
        assertEquals(0, menu.getCurrentPage());
        assertEquals(Material.ARMOR_STAND, player.getOpenInventory().getItem(0).getType());
    }
}
