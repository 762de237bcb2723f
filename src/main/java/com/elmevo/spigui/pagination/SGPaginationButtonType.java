package com.elmevo.spigui.pagination;

/**
 * The pagination buttons, by their slot in the pagination row, counted from 1.
 */
public enum SGPaginationButtonType {

    PREV_BUTTON(4),
    CURRENT_BUTTON(5),
    NEXT_BUTTON(6),
    /**
     * Slot 0 lies outside 1 to 9, the slots SGMenu asks for.
     */
    UNASSIGNED(0);

    private final int slot;

    SGPaginationButtonType(int slot) {
        this.slot = slot;
    }

    /**
     * The type of the button in a slot of the pagination row; a slot no button is assigned to is UNASSIGNED.
     */
    public static SGPaginationButtonType forSlot(int slot) {
        // Slots 1 to 3 and 7 to 9 match no type and fall through to UNASSIGNED.
        for (SGPaginationButtonType type : values()) {
            if (type.slot == slot) {
                return type;
            }
        }
        return UNASSIGNED;
    }
}
