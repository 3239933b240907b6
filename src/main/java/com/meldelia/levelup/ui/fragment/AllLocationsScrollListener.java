/*
 * Scroll listener for the all-locations list that reports a search analytics event once for each
 * distinct search term. After the base listener runs, it compares the end of the visible range
 * with the last end seen. Only a changed range while a query is active counts as a scroll. The
 * event carries the query as its label, and the term is then remembered so the same term is not
 * sent again.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.meldelia.levelup.analytics.tracking.AnalyticsTracker;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;

final class AllLocationsScrollListener extends AbstractScrollListener {
    /**
     * Index just past the last visible row on the previous callback that came while a query was
     * active.
     */
    private int lastScrollEnd;
    private String lastSearchedTerm;
    final LevelUpAllLocationsListFragment fragment;

    private AllLocationsScrollListener(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment) {
        super(levelUpAllLocationsListFragment);
        this.fragment = levelUpAllLocationsListFragment;
    }

    AllLocationsScrollListener(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment, byte ignored) {
        this(levelUpAllLocationsListFragment);
    }

    @Override // com.meldelia.levelup.ui.fragment.AbstractScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        // For example, first item 10 with 8 visible rows gives 18, and a later callback that also
        // ends at 18 is not treated as a scroll.
        int visibleEnd = firstVisibleItem + visibleItemCount;
        if (!TextUtils.isEmpty(this.fragment.searchQuery)) {
            boolean scrolled = true;
            if (visibleEnd == this.lastScrollEnd) {
                scrolled = false;
            }
            this.lastScrollEnd = visibleEnd;
            // Tracks each new search term once, after the results have been scrolled.
            if (scrolled && this.fragment.searchQuery != null && !this.fragment.searchQuery.equals(this.lastSearchedTerm)) {
                Context context = DatabaseHelperUtils.checkNotNull(this.fragment.getActivity());
                AnalyticsTracker.trackEvent(context, DatabaseHelperUtils.checkNotNull(context.getString(LevelUpStringIds.levelup_analytics_category_ui_action)), DatabaseHelperUtils.checkNotNull(context.getString(LevelUpStringIds.levelup_analytics_action_locations_search_performed)), this.fragment.searchQuery, null);
                this.lastSearchedTerm = this.fragment.searchQuery;
            }
        }
    }
}
