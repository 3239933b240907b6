package com.meldelia.levelup.orderahead.item;

import android.support.annotation.NonNull;

import com.meldelia.levelup.list.item.MenuListItem;

/**
 * A header row (view type 1, shown like an option group's header without its options).
 */
public final class TitleItem extends MenuListItem {

    /**
     * The header's text.
     */
    @NonNull
    public final String title;

    /**
     * @param title the header's text.
     */
    public TitleItem(@NonNull final String title) {
        // Shares view type 1 with option group headers, so it is shown like one.
        super(1);
        this.title = title;
    }
}
