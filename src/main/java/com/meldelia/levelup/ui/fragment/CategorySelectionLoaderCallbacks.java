/*
 * Loads every category from the categories content provider, sorted by name ascending, and hands
 * the cursor to the owning fragment. On reset, the fragment is told to drop the cursor. The
 * fragment reference is the only state these callbacks hold.
 */
package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.CategoriesUri;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Loader callbacks for the category list.
 */
final class CategorySelectionLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<Cursor> {

    final AbstractCategorySelectionFragment mFragment;

    /**
     * @param fragment the fragment for these callbacks
     */
    private CategorySelectionLoaderCallbacks(final AbstractCategorySelectionFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the fragment for these callbacks
     * @param ignored unused
     */
    CategorySelectionLoaderCallbacks(final AbstractCategorySelectionFragment fragment, final byte ignored) {
        // The byte argument is never read; this package-visible constructor only delegates to the
        // private one.
        this(fragment);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Because no projection, selection or selection args are given, all columns of all
        // category rows are returned.
        return new CursorLoader(mFragment.getActivity(), CategoriesUri
                .getContentUri(DatabaseHelperUtils.nonNull(mFragment.getActivity())), null, null,
                null, "name ASC");
    }

    @Override
    public final void onLoadFinished(final Loader<Cursor> loader,
            final Cursor data) {
        // The loader goes through nonNull only for that call's check, and its return value is
        // discarded.
        DatabaseHelperUtils.nonNull(loader);

        mFragment.onCategoriesLoaded(DatabaseHelperUtils.nonNull(data));
    }

    @Override
    public final void onLoaderReset(final Loader<Cursor> loader) {
        // The loader is passed to nonNull only for its check, and the fragment then releases
        // whatever it held from the old cursor.
        DatabaseHelperUtils.nonNull(loader);

        mFragment.onCategoriesReset();
    }

}
