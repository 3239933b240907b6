package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

/**
 * Callback for {@link CategorySelectionListFragment} that refreshes the activity and re-selects the
 * chosen category.
 */
final class CategorySelectionCallback implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    /**
     * @see #CategorySelectionCallback(CategorySelectionListFragment)
     */
    private final CategorySelectionListFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    CategorySelectionCallback(@NonNull final CategorySelectionListFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Refresh the activity and, if a category is selected, notify the navigation listener.
     */
    @Override
    public void onBackStackChanged() {
        mFragment.getActivity().supportInvalidateOptionsMenu();
        // Integer.MIN_VALUE marks that no category is selected, so no navigation is sent.
        if (Integer.MIN_VALUE != mFragment.selectedCategoryId) {

            // The item id passed is always 0L.
            mFragment.navigationListener.onNavigationItemSelected(mFragment.selectedCategoryId, 0L);
        }
    }
}
