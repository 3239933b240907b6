package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.adapter.CursorSpinnerAdapter;
import com.meldelia.levelup.ui.adapter.HeaderSpinnerAdapter;

/**
 * Shows a list of categories through which the user can filter locations, headed by an "all
 * locations" entry.
 */
public final class CategorySelectionListFragment extends AbstractCategorySelectionFragment {

    /**
     * Cursor adapter for the category list.
     */
    private CursorSpinnerAdapter categoryListAdapter;

    /**
     * A concatenated list adapter that includes "All Categories".
     */
    HeaderSpinnerAdapter concatAdapter;

    /**
     * Listener for the back stack.
     */
    private final android.support.v4.app.FragmentManager.OnBackStackChangedListener backStackListener = new CategorySelectionCallback(this);

    /**
     * Listener for actions in the navigation bar in hosting activities.
     */
    final android.support.v7.app.ActionBar.OnNavigationListener navigationListener = new CategorySelectionItemLongClickListener(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final android.support.v7.app.ActionBar ab = ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar();

        this.getFragmentManager().addOnBackStackChangedListener(this.backStackListener);

        this.categoryListAdapter = new CursorSpinnerAdapter(ab.getThemedContext(),
                LayoutResources.levelup_list_item_locations_categories_item);

        this.concatAdapter =
                new HeaderSpinnerAdapter(this.categoryListAdapter,
                        LayoutResources.levelup_list_item_locations_categories_item,
                        this.getString(LevelUpStringIds.levelup_locations_list_navigation_all_locations));
    }

    @Override
    public final void onDestroy() {
        this.getFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        super.onDestroy();
    }

    @Override
    protected final void onCursorLoaded(final Cursor c) {

        // The adapter must already exist, because it is created in onCreate; the cursor is handed
        // to it before the navigation mode is set up.
        DatabaseHelperUtils.checkNotNull(this.categoryListAdapter).swapCursor(c);

        // An empty cursor leaves the action bar navigation untouched, so the "all locations"
        // header alone is never offered.
        if (c.getCount() > 0) {
            final android.support.v7.app.ActionBar ab = ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportActionBar();
            ab.removeAllTabs();
            ab.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST);
            ab.setListNavigationCallbacks(this.concatAdapter, this.navigationListener);

            final int categoryId = this.selectedCategoryId;
            // Integer.MIN_VALUE marks "no category selected"; any other value reselects that entry
            // after the cursor reloads.
            if (Integer.MIN_VALUE != categoryId) {
                ab.setSelectedNavigationItem(categoryId);
            }
        }
    }

    @Override
    protected final void onCursorReset() {
        // Clears the cursor from the adapter when the loader resets, so the adapter no longer
        // holds it.
        DatabaseHelperUtils.checkNotNull(this.categoryListAdapter).swapCursor(null);
    }

}
