package com.meldelia.levelup.orderahead.item;

import android.support.annotation.Nullable;

import com.meldelia.levelup.list.item.MenuListItem;

/**
 * The special instructions row (view type 4), whose text the user edits.
 */
public final class SpecialInstructionsItem extends MenuListItem {

    /**
     * The instructions, or null.
     */
    @Nullable
    public String text;

    /**
     * @param text the instructions to show, or null.
     */
    public SpecialInstructionsItem(@Nullable final String text) {
        // View type 4. The text field is not final, so the row can hold what the user typed.
        super(4);
        this.text = text;
    }
}
