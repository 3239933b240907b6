/*
 * Toggles which option group is expanded in the options adapter and keeps at most one open. The
 * previously expanded group's option rows are removed first. The tapped group then either stays
 * closed, when it was the one open, or is expanded through expandGroup and recorded in
 * expandedGroupId.
 */
package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.list.item.ExpandableItem;
import com.meldelia.levelup.list.item.MenuListItem;
import com.meldelia.levelup.list.item.MoreOptionsItem;
import com.meldelia.levelup.list.item.OptionItem;

import java.util.List;

final class OptionGroupToggleListener implements OptionGroupToggleCallback {
    final CartItemOptionsAdapter adapter;

    OptionGroupToggleListener(CartItemOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGroupToggled(long groupId) {
        final CartItemOptionsAdapter adapter = this.adapter;
        if (adapter.expandedGroupId != null) {
            final long previouslyExpanded = adapter.expandedGroupId;

            // Resetting the flag caps the next expanded group again at six options plus a "more"
            // row.
            adapter.collapseGroups = true;

            final ExpandableItem vti = adapter.findGroup(previouslyExpanded);
            vti.expanded = false;
            final int groupIndex = adapter.items.indexOf(vti);
            final int firstMenuOption = groupIndex + 1;
            int index = firstMenuOption;
            final List<MenuListItem> shadowItems = adapter.items;

            // Skip over the option and "more" items that belong to the collapsing group.
            while (true) {
                // The scan stops at the first row that is neither an option nor a "more" row. That
                // is the next group header or the title row that rebuildItems adds after all
                // groups.
                final MenuListItem entry = shadowItems.get(index);

                if (entry instanceof OptionItem || entry instanceof MoreOptionsItem) {
                    index++;
                } else {
                    break;
                }
            }
            shadowItems.subList(firstMenuOption, index).clear();
            adapter.notifyItemChanged(groupIndex);
            // The count equals index minus firstMenuOption. For example, a group at 3 with rows at
            // 4 to 10 stops at 11, clears 7 rows and reports (11 - 1) - 3 = 7.
            adapter.notifyItemRangeRemoved(firstMenuOption, ((index - 1) - groupIndex));

        }
        // Comparing against the tapped ID lets a second tap on the open group leave everything
        // collapsed.
        if ((adapter.expandedGroupId != null) && (adapter.expandedGroupId == groupId)) {
            adapter.expandedGroupId = null;
        } else {
            adapter.expandGroup(groupId);
            adapter.expandedGroupId = Long.valueOf(groupId);
        }
    }
}
