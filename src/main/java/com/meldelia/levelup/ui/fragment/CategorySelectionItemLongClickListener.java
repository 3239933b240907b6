/*
 * Handles selections from the category navigation spinner, despite the class name. It maps the
 * selected position to a category id through the fragment's concatenated adapter and returns
 * whatever the fragment's onCategoryLongClick returns.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Navigation listener for {@link CategorySelectionListFragment}'s category spinner.
 */
final class CategorySelectionItemLongClickListener implements ActionBar.OnNavigationListener {

    /**
     * The fragment to use.
     */
    private final CategorySelectionListFragment mFragment;

    /**
     * @param fragment The fragment to use
     */
    CategorySelectionItemLongClickListener(@NonNull final CategorySelectionListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(final int position, final long id) {
        // concatAdapter must be set before any selection, and each item is expected to be an
        // Integer category id or null.
        final Integer category = (Integer) DatabaseHelperUtils.checkNotNull(
                mFragment.concatAdapter).getItem(position);
        // A null item is passed as category -1, with the original position kept.
        if (null == category) {
            return mFragment.onCategoryLongClick(-1, position);
        } else {
            return mFragment.onCategoryLongClick(category.intValue(), position);
        }
    }
}
