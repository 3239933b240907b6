package com.meldelia.levelup.list.item;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

/**
 * An option row: a check box (view type 2) or a radio button (view type 3).
 */
public final class OptionItem extends MenuListItem {

    /**
     * The option.
     */
    @NonNull
    public final MenuOption option;

    /**
     * The web service ID of the option group the option belongs to.
     */
    public final long menuItemId;

    /**
     * @param viewType 2 when the group takes several options, 3 when it takes one.
     * @param option the option.
     * @param groupId the web service ID of its option group.
     */
    public OptionItem(final int viewType, @NonNull final MenuOption option, final long groupId) {
        super(viewType);
        this.option = option;
        // menuItemId holds the option group's id, passed in as groupId.
        menuItemId = groupId;
    }

    @Override
    public long getId() {
        // Uses the option's own id, so rows for different options get distinct ids, unlike the -1
        // of other rows.
        return option.getId();
    }
}
