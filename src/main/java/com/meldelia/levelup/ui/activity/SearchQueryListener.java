package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.core.util.DatabaseHelperUtils.checkNotNull;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;

import com.meldelia.levelup.analytics.tracking.Analytics;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

/**
 * Listens to search query events.
 *
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {

    /**
     * The {@link AllLocationsListActivity} owner of this listener.
     */
    final AllLocationsListActivity activity;

    /**
     * The associated {@link SavedStateSearchView}.
     */
    final SavedStateSearchView searchView;

    /**
     * Default constructor.
     *
     * @param activity The {@link AllLocationsListActivity} created this
     *            {@link SearchQueryListener}.
     * @param searchView The {@link SavedStateSearchView} used with
     *            {@code activity}.
     */
    SearchQueryListener(@NonNull final AllLocationsListActivity activity,
                        @NonNull final SavedStateSearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onQueryTextChange(@Nullable final String newText) {
        // Consumes every text change so the search view does no default handling.
        activity.handleUpdatedSearchText(newText);

        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(@Nullable final String query) {
        final Context context = activity;
        // Records the submitted query as the analytics label, then hides the keyboard. Returning
        // true consumes the submit.
        Analytics.trackEvent(context, LevelUpStringIds.levelup_analytics_category_ui_action,
                checkNotNull(context.getString(LevelUpStringIds.levelup_analytics_action_locations_search_performed)), query);

        FormErrors.hideKeyboard(searchView);

        return true;
    }
}
