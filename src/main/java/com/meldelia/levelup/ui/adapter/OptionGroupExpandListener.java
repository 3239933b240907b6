/*
 * Handles a tap on the "more" row of a collapsed option group. That single MoreOptionsItem is
 * swapped, in place in the options adapter's shadow list, for one OptionItem per hidden option.
 */
package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.list.item.MenuListItem;
import com.meldelia.levelup.list.item.MoreOptionsItem;
import com.meldelia.levelup.list.item.OptionItem;

import java.util.ArrayList;
import java.util.List;

final class OptionGroupExpandListener implements ItemExpandCallback {
    final CartItemOptionsAdapter adapter;

    OptionGroupExpandListener(CartItemOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onExpandItem(int position) {
        final CartItemOptionsAdapter adapter = this.adapter;
        // Clearing the flag makes later expandGroup calls list every option instead of stopping at
        // six.
        adapter.collapseGroups = false;

        final MoreOptionsItem vti =
                (MoreOptionsItem) adapter.items.get(position);

        final List<MenuListItem> options = new ArrayList<>();
        for (final MenuOption option : vti.options) {
            options.add(new OptionItem(
                    vti.optionViewType, option, vti.groupId));
        }

        // Removal is applied and reported before the insert so each notification matches the list
        // at that moment. For example, with a group at 1, options at 2 to 7 and "more" at 8, nine
        // options turn row 8 into rows 8 to 10.
        adapter.items.remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
        adapter.items.addAll(position, options);
        adapter.notifyItemRangeInserted(position, vti.options.size());
    }
}
