package me.welsaza.animatronics.commands;

import org.bukkit.entity.Player;

class MenuOpener implements Runnable {
    final MenuLoader outer;

    MenuOpener(MenuLoader outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ((Player) outer.sender).openInventory(outer.menu.getInventory()); //open the inventory
    }
}
