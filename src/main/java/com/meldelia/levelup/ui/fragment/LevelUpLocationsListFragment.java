package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.activity.LocationsListActivity;
import com.meldelia.levelup.ui.adapter.ListDataAdapter;
import com.meldelia.levelup.ui.adapter.LocationDetailsAdapter;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.List;

/**
 * Fragment that shows a list of locations ranked by distance nearest to a given latitude
 * and longitude.
 */
public class LevelUpLocationsListFragment extends AbstractNearbyLocationsListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = (ListView) view.findViewById(android.R.id.list);

        // Inflate the loading footer.
        mLoadingFooter = getLayoutInflater(savedInstanceState).inflate(
                LayoutResources.levelup_places_list_loading_footer, listView, false);

        // Added before setAdapter, so the ListView wraps whatever adapter is set later in a
        // HeaderViewListAdapter.
        listView.addFooterView(mLoadingFooter, null, false);

        // The ListView will be empty while we wait on a network update. Set this view to be
        // used when it's empty.
        listView.setEmptyView(ViewUtils.findView(view, android.R.id.empty));
        listView.setOnScrollListener(new LocationsListScrollListener(this));
        listView.setOnItemClickListener(new LocationsListItemClickListener(this));

        setLoading(false);
        reloadLocations();
    }

    @Override
    public void showLocations(List<ProximateLocation> locations) {
        final ListView scrollView =
                (ListView) ViewUtils.findView(getView(), android.R.id.list);

        // Null until the first result. Afterwards it is the footer wrapper around the
        // LocationDetailsAdapter set below.
        final HeaderViewListAdapter wrapper = (HeaderViewListAdapter) scrollView.getAdapter();
        LocationDetailsAdapter adapter;
        if (wrapper == null) {
            adapter = new LocationDetailsAdapter();

            if (locations != null) {
                adapter.setItems(locations);
            }

            // Because a footer is present, getAdapter returns a HeaderViewListAdapter from now on,
            // and later calls take the else branch.
            scrollView.setAdapter(adapter);

        } else {
            @SuppressWarnings("unchecked")
            final ListDataAdapter<ProximateLocation> adapter2 =
                    (ListDataAdapter<ProximateLocation>) wrapper.getWrappedAdapter();
            adapter2.setItems(locations);
        }
    }

    @Override
    protected final void createCallbacks() {
        mLoaderCallbacks = new ProximateLocationsLoaderCallbacks(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The loading state follows visibility: a hidden fragment is marked as loading.
        setLoading(hidden);
    }

    @Override
    public final void onPageChanged(int position) {
        super.onPageChanged(position);

        // Only a LocationsListActivity host is told to load its next page. Other hosts are left
        // alone.
        if (getActivity() instanceof LocationsListActivity) {
            ((LocationsListActivity) getActivity()).loadNextPage();
        }
    }

    @Override
    public final void onLocationsRefreshed(boolean force) {

        // If the list is empty here, show the refreshing UI.
        if (force) {
            final ListView scroll =
                    (ListView) ViewUtils.findView(getView(), android.R.id.list);
            // Counts data rows only, excluding the loading footer and any headers. The refreshing
            // indicator appears only when no locations are shown yet.
            if (scroll.getCount() - scroll.getFooterViewsCount() - scroll.getHeaderViewsCount() == 0) {
                setRefreshing(true);
            }
        }

        // Runs after the refreshing state is set, so the base class sees it.
        super.onLocationsRefreshed(force);
    }
}
