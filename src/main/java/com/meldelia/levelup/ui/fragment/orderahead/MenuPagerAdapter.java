/*
 * Supplies the pages of the order-ahead menu pager: one item grid page per menu category, preceded
 * by a suggested-orders page whenever the fragment has suggested orders. getCount, getItem and
 * getPageTitle all apply the same offset of one when that first page exists. They read the
 * fragment's lists at call time, so those lists must match what the pager was last notified about.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.ui.LevelUpStringIds;

/* package */final class MenuPagerAdapter extends FragmentStatePagerAdapter {

    final AbstractOrderAheadMenuFragment fragment;

    public MenuPagerAdapter(final AbstractOrderAheadMenuFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {

        if (fragment.suggestedOrders.isEmpty()) {
            return fragment.menuCategories.size();
        }

        // Our suggested orders are the first page.
        return fragment.menuCategories.size() + 1;
    }

    @Override
    public final int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on each data-set change,
        // so all pages are rebuilt from the current lists; adding or dropping the suggested-orders
        // page shifts every category's position.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int position) {

        final Fragment page;

        if (!fragment.suggestedOrders.isEmpty() && position == 0) {
            AbstractOrderAheadMenuFragment.OrderAheadSuggestedOrderGridFragmentImpl gridFragment =
                    new AbstractOrderAheadMenuFragment.OrderAheadSuggestedOrderGridFragmentImpl();

            gridFragment.initArguments(new Bundle(), fragment.suggestedOrders);
            page = gridFragment;
        } else {
            // Example: with suggested orders present, position 3 maps to category index 2; with
            // none, it maps to index 3.
            int categoryIndex = position;

            if (!fragment.suggestedOrders.isEmpty()) {
                // Compensate for the suggested orders panel
                categoryIndex -= 1;
            }

            final MenuCategory category = fragment.menuCategories.get(categoryIndex);
            final AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl menuFragment =
                    new AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl();

            String description = category.getDescription();
            // A description equal to the category name becomes null, so the grid page gets no text
            // that only repeats its tab title, which getPageTitle takes from the name.
            if (TextUtils.equals(description, category.getName())) {
                description = null;
            }

            menuFragment.initArguments(new Bundle(), category.getItems(), description);
            page = menuFragment;
        }

        return page;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {

        final int menuPosition;

        // Same offset as getItem: with suggestions, position 0 gets the localized suggested-orders
        // title and position 1 gets the first category's name.
        if (!fragment.suggestedOrders.isEmpty()) {
            if (position == 0) {
                return fragment.getActivity().getString(
                        LevelUpStringIds.levelup_order_ahead_suggested_orders_tab_title);
            } else {
                menuPosition = position - 1;
            }
        } else {
            menuPosition = position;
        }

        return fragment.menuCategories.get(menuPosition).getName();
    }
}
