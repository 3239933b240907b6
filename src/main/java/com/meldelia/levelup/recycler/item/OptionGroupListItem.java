package com.meldelia.levelup.recycler.item;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.list.item.MenuListItem;

/**
 * The header row of a menu item's option group (view type 1).
 */
public class OptionGroupListItem extends MenuListItem {

    /**
     * The option group.
     */
    @NonNull
    public final MenuOptionGroup optionGroup;

    /**
     * @param optionGroup the option group.
     */
    public OptionGroupListItem(@NonNull final MenuOptionGroup optionGroup) {
        // View type 1, the same as TitleItem's header rows.
        super(1);
        this.optionGroup = optionGroup;
    }

    @Override
    public final long getId() {
        // Final, so a subclass always reports the option group's web service ID and never -1.
        return optionGroup.getId();
    }
}
