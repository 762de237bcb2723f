package com.elmevo.spigui.pagination;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;

/**
 * Provides a method to take a SGPaginationButtonType and SGMenu and return corresponding button instance.
 */
@SuppressWarnings("unused")
public interface SGPaginationButtonBuilder {

    /**
     * Gets a pagination button to insert into an open menu.
     *
     * @param type The type (location) of pagination button
     * @param menu The SGMenu to make the pagination button
     * @return SGButton to insert into this menu
     */
	@SuppressWarnings("unused")
    SGButton buildPaginationButton(SGPaginationButtonType type, SGMenu menu);

}
