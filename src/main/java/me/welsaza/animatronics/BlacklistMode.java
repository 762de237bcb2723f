package me.welsaza.animatronics;

/**
 * How a BlacklistManager treats the players it is given: on a blacklist, they may not see the entity.
 */
public enum BlacklistMode {
	/**
	 * The only constant, and BlacklistManager ignores the mode it is given.
	 */
	BLACKLIST
}
