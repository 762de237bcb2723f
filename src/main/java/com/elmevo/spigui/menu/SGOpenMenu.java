/*
 * Pairs a menu with the player viewing it. Each construction flips AnimatronicConfig.toggled
 * whenever the shared static flag, which SGMenuListener's constructor increments, is non-zero.
 */
package com.elmevo.spigui.menu;

import com.elmevo.spigui.SGMenu;

import me.welsaza.animatronics.AnimatronicConfig;

import org.bukkit.entity.Player;

/**
 * Represents a menu that is open in an inventory by a player.
 */
@SuppressWarnings("unused")
public class SGOpenMenu {

    private final SGMenu menu;
    private final Player player;

    /**
     * Any non-zero value makes every later SGOpenMenu construction invert the toggle once.
     */
    public static int flag;
    public SGOpenMenu(SGMenu menu, Player player) {
    	int flag = SGOpenMenu.flag;
    	
        this.menu = menu;
        this.player = player;
        if (flag != 0)
            AnimatronicConfig.toggled = !AnimatronicConfig.toggled;
    }

    public SGMenu getMenu() {
        return menu;
    }

    public Player getPlayer() {
        return player;
    }

}
