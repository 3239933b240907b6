package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * A fragment without a view that offers the location categories (from the categories table) to
 * choose from, and tells the locations screen shown in the activity's content
 * ({@link IdResources#levelup_activity_content}, a {@link PositionCallback} such as the list or
 * the map) which category was chosen.
 */
public abstract class AbstractCategorySelectionFragment extends Fragment {

    /**
     * The ID of the categories loader.
     */
    private static final int CATEGORIES_LOADER_ID = IdGenerator.nextId();

    /**
     * Key of {@link #selectedCategoryId} in the saved state.
     */
    private static final String SELECTED_KEY = BundleKeys.savedStateKey(
            AbstractCategorySelectionFragment.class, "selectedCategoryId");

    /**
     * The position of the entry chosen in the categories offered, or {@link Integer#MIN_VALUE}
     * while none has been chosen.
     */
    /* package */int selectedCategoryId = Integer.MIN_VALUE;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Integer.MIN_VALUE when the key is missing, meaning no entry chosen.
            selectedCategoryId = savedInstanceState.getInt(SELECTED_KEY, Integer.MIN_VALUE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment has no view, so the loader starts once the activity exists rather than in
        // onViewCreated.
        getLoaderManager().initLoader(CATEGORIES_LOADER_ID, null,
                new CategorySelectionLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated fragment keeps the chosen entry.
        outState.putInt(SELECTED_KEY, selectedCategoryId);
    }

    /**
     * Called with the categories, sorted by name, each time they load.
     *
     * @param cursor the rows of the categories table.
     */
    /* package */final void onCategoriesLoaded(@NonNull final Cursor cursor) {
        // Subclasses offer the categories; this only passes the cursor on.
        onCursorLoaded(cursor);
    }

    /**
     * Called when the categories loaded are about to be closed.
     */
    /* package */final void onCategoriesReset() {
        // After this the cursor is about to close; subclasses must stop reading it.
        onCursorReset();
    }

    /**
     * Called when an entry of the categories offered is chosen: remembers it and tells the
     * locations screen shown which category to show.
     *
     * @param categoryId the web service ID of the category, or -1 for all locations.
     * @param position the entry's position among those offered.
     * @return {@code true}, the choice having been handled.
     */
    /* package */final boolean onCategoryLongClick(final int categoryId, final int position) {
        // The position is remembered, not categoryId. It is the entry to mark as chosen when the
        // categories are offered again.
        selectedCategoryId = position;

        final FragmentManager fragmentManager = getFragmentManager();

        // Without a fragment manager (detached) only the choice is remembered; no screen is told.
        if (null != fragmentManager) {
            final Fragment content =
                    fragmentManager.findFragmentById(IdResources.levelup_activity_content);

            // The content may be absent or not a PositionCallback; then the choice is remembered
            // but not passed on. categoryId -1 asks for all locations.
            if (content instanceof PositionCallback) {
                ((PositionCallback) content).setPosition(categoryId);
            }
        }

        // Always true, so the long click counts as handled.
        return true;
    }

    /**
     * Offers the categories loaded.
     *
     * @param cursor the rows of the categories table, sorted by name.
     */
    protected abstract void onCursorLoaded(@NonNull Cursor cursor);

    /**
     * Stops using the categories cursor last given to {@link #onCursorLoaded(Cursor)}.
     */
    protected abstract void onCursorReset();
}
