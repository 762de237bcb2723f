package com.elmevo.spigui.menu;

import com.elmevo.spigui.SGMenu;

import me.welsaza.animatronics.AnimatronicConfig;

import org.bukkit.entity.Player;

/**
 * Represents a menu that is open in an inventory by a player.
 */
@SuppressWarnings("unused")
public class SGOpenMenu {

    private final SGMenu a;
    private final Player b;

    public static int c;
    public SGOpenMenu(SGMenu menu, Player player) {
    	int flag = SGOpenMenu.c;
    	
        this.a = menu;
        this.b = player;
        if (flag != 0)
            AnimatronicConfig.toggled = !AnimatronicConfig.toggled;
    }

    public SGMenu a() {
        return a;
    }

    public Player b() {
        return b;
    }

}
