package com.meldelia.levelup.list.item;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.recycler.item.OptionGroupListItem;

/**
 * An option group's header row, which shows or hides the group's options when tapped.
 */
public final class ExpandableItem extends OptionGroupListItem {

    /**
     * Whether the group's options are shown below it.
     */
    public boolean expanded;

    /**
     * @param optionGroup the option group, shown collapsed.
     */
    public ExpandableItem(@NonNull final MenuOptionGroup optionGroup) {
        // expanded starts false, Java's default, so a new row shows its group collapsed.
        super(optionGroup);
    }
}
