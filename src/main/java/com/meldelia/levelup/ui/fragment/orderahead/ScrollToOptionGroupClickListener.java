package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meldelia.levelup.recycler.item.OptionGroupListItem;
import com.meldelia.levelup.list.item.MenuListItem;

import java.util.List;

/* package */final class ScrollToOptionGroupClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    /* package */ScrollToOptionGroupClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Without an adapter there is no list to search, so the click does nothing.
        if (fragment.mAdapter != null) {
            // Tag is ID of the corresponding option group
            final long optionGroupId = ((Long) fragment.mSnackbar.getView().getTag());

            // Walk the list, find the option group
            final List<MenuListItem> items = fragment.mAdapter.items;
            for (int i = 0; i < items.size(); ++i) {
                final MenuListItem item = items.get(i);
                // Matching also requires the item to be a group header, so an option that shares
                // the ID is skipped.
                if (item.getId() == optionGroupId && item instanceof OptionGroupListItem) {
                    // Once we find it, scroll to it. Offset is 0 to place option group at top of
                    // list.
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) fragment.mRecyclerView.getLayoutManager();
                    // Sets the scroll target to position i with offset 0, clears any saved state,
                    // and requests a layout so the jump takes effect.
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
            // Reached only when no group header has the tagged ID.
            throw new IllegalArgumentException("Unknown option group ID: " + optionGroupId);
        }
    }
}
