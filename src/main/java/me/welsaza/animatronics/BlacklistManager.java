package me.welsaza.animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Hides entities from single players, such as a stand summoned for one player from all the others.
 */
public class BlacklistManager {

	private final Plugin plugin;

	// BLACKLIST is the only mode: the players given are the ones that may not see the entity
	public BlacklistManager(Plugin plugin, BlacklistMode mode) {
		// mode is not kept, so every manager hides.
		this.plugin = plugin;
	}

	/**
	 * Puts the player on the entity's blacklist: the player no longer sees it
	 */
	public void hideEntity(Player player, Entity entity) {
		// Hiding is per plug-in: the player sees the entity again only after showEntity with this
		// same plug-in.
		player.hideEntity(plugin, entity);
	}
}
