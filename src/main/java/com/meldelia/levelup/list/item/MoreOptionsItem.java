package com.meldelia.levelup.list.item;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOption;

import java.util.List;

/**
 * The row that stands for an option group's options not shown yet (view type 6); tapping it
 * shows them.
 */
public final class MoreOptionsItem extends MenuListItem {

    /**
     * The options not shown yet.
     */
    @NonNull
    public final List<MenuOption> options;

    /**
     * The web service ID of their option group.
     */
    public final long groupId;

    /**
     * The view type the options get when shown (2 or 3).
     */
    public final int optionViewType;

    /**
     * @param options the options not shown yet.
     * @param groupId the web service ID of their option group.
     * @param optionViewType the view type the options get when shown.
     */
    public MoreOptionsItem(@NonNull final List<MenuOption> options, final long groupId,
            final int optionViewType) {
        // 6 is this row's view type in MenuListItem's list.
        super(6);
        this.options = options;
        this.groupId = groupId;
        // Kept so that the options, once shown, become rows of type 2 or 3 like their group's
        // other options.
        this.optionViewType = optionViewType;
    }
}
