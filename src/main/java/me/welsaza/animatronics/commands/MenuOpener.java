/*
 * Opens the loader's filled menu for its sender, which the cast requires to be a Player.
 */
package me.welsaza.animatronics.commands;

import org.bukkit.entity.Player;

class MenuOpener implements Runnable {
    final MenuLoader loader;

    MenuOpener(MenuLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ((Player) loader.sender).openInventory(loader.menu.getInventory()); //open the inventory
    }
}
