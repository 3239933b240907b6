package com.meldelia.levelup.ui.fragment;

import static com.meldelia.levelup.core.util.DatabaseHelperUtils.nonNull;

import android.animation.ObjectAnimator;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.FeaturedLocationPagerAdapter;
import com.meldelia.levelup.ui.adapter.ListDataAdapter;
import com.meldelia.levelup.ui.adapter.ListPagerAdapter;
import com.meldelia.levelup.ui.adapter.LocationHeaderAdapter;
import com.meldelia.levelup.ui.adapter.LocationListAdapter;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.FeaturedRotator;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fragment that shows a list of {@link Location}s ranked by distance nearest to a given latitude and
 * longitude, with featured locations shown in a pager above the list.
 */
public final class LevelUpAllLocationsListFragment extends
        AbstractNearbyLocationsListFragment implements CategoryListener {

    /*
     * Constants.
     */

    /**
     * The key name used to save the currently visible category.
     */
    private static final String CATEGORY_KEY =
            BundleKeys.keyForField(LevelUpAllLocationsListFragment.class, "mCategory");

    /**
     * The key name used to save the last offset of the list.
     */
    private static final String LAST_OFFSET_KEY = BundleKeys
            .keyForField(LevelUpAllLocationsListFragment.class, "mLastOffset");

    /**
     * The current search query.
     */
    /* package */String searchQuery;

    /**
     * Against what category to search {@link Location}s.
     */
    private int mCategory = -1;

    /**
     * View that shows the featured {@link Location}s.
     */
    /* package */ViewPager mPager;

    /**
     * List view that shows the rest of returned {@link Location}s.
     */
    /* package */ListView mListView;

    /**
     * Offset by which the list is moved to cover the pager, saved between configuration changes.
     */
    /* package */int mLastOffset = -1;

    /**
     * The image loader used for the featured locations.
     */
    private com.android.volley.toolbox.ImageLoader mImageLoader;

    /**
     * Rotator that cycles through the featured locations in the pager.
     */
    private FeaturedRotator mRotator;

    /**
     * Listener for the location search view that calls back into this Fragment.
     */
    public final LocationsSearchActionViewListener searchView =
            new LocationsSearchActionViewListener(this, (byte) 0);

    /**
     * Animates the list so that it either reveals the featured pager or slides up over it.
     *
     * @param fragment the fragment whose list is moved.
     * @param visible true to reveal the pager, false to cover it.
     */
    /* package */static void setPagerVisible(LevelUpAllLocationsListFragment fragment, boolean visible) {
        // Uses the pager's current height as the distance to slide the list, so the list covers
        // the pager exactly.
        final FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) fragment.mListView.getLayoutParams();
        final int offset;
        // The pager reports a height of zero before it has been laid out, for example right after
        // a configuration change. In that case the offset saved by the last animation is used
        // instead.
        if (fragment.mPager.getHeight() == 0) {
            offset = fragment.mLastOffset;
        } else {
            offset = fragment.mPager.getHeight();
        }
        ObjectAnimator animator;
        if (visible) {
            // The bottom margin is the visibility state: 0 means the pager is revealed and
            // negative means it is covered. Asking for the state already shown does nothing.
            if (layoutParams.bottomMargin < 0) {
                // Clears the negative margin before sliding back down, so the list ends at its
                // normal bottom edge.
                layoutParams.bottomMargin = 0;
                fragment.mListView.setLayoutParams(layoutParams);
                animator = ObjectAnimator.ofFloat(fragment.mListView, "translationY", new float[]{-offset, 0.0F});
                fragment.mLastOffset = offset;
            } else {
                animator = null;
            }
        } else if (layoutParams.bottomMargin == 0 && offset > 0) {
            // The negative margin lets the list extend past the bottom of its parent by the same
            // amount it slides up. With a 200 px pager, the margin is -200 and translationY goes
            // from 0 to -200, so the bottom edge still meets the parent.
            layoutParams.bottomMargin = -offset;
            fragment.mListView.setLayoutParams(layoutParams);
            animator = ObjectAnimator.ofFloat(fragment.mListView, "translationY", new float[]{0.0F, -offset});
            // Kept so that a later call made before layout (pager height 0) can still slide by the
            // same amount.
            fragment.mLastOffset = offset;
        } else {
            animator = null;
        }
        if (animator != null) {
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Reveals the featured locations above the list, or slides the list over them while a search
     * is shown.
     *
     * @param visible true to reveal the featured locations.
     */
    /* package */final void setMenuItemsVisible(final boolean visible) {
        setPagerVisible(this, visible);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image loader is shared by every featured pager adapter created in showLocations.
        mImageLoader = ImageLoaderFactory.createImageLoader(nonNull(getActivity()));

        if (null != savedInstanceState) {
            // -1 means no category. reloadLocations then leaves the category out of the loader
            // arguments.
            mCategory = savedInstanceState.getInt(CATEGORY_KEY, -1);
            // getInt returns 0 when the key is absent.
            mLastOffset = savedInstanceState.getInt(LAST_OFFSET_KEY);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Clears queued rotation messages of code 0 so the pager stops advancing while paused.
        // onResume starts the rotation again.
        mRotator.removeMessages(0);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // mRotator is created in onViewCreated, which runs before onResume.
        mRotator.start();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(CATEGORY_KEY, mCategory);
        outState.putInt(LAST_OFFSET_KEY, mLastOffset);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AbsListView.LayoutParams wrapContentParams =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

        mListView = (ListView) ViewUtils.findView(view, android.R.id.list);

        // Create the FrameLayout that holds the Featured Locations and set it as the header.
        FrameLayout header = new FrameLayout(getActivity());
        header.setLayoutParams(wrapContentParams);
        View.inflate(getActivity(), LayoutResources.levelup_places_list_featured, header);

        // Inflate the loading footer.
        mLoadingFooter =
                getLayoutInflater(savedInstanceState).inflate(
                        LayoutResources.levelup_places_list_loading_footer, mListView, false);

        // The header and footer are added before any adapter is set. The ListView therefore wraps
        // the adapter in a HeaderViewListAdapter, and showLocations relies on that cast. Passing
        // false makes these rows not selectable.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(mLoadingFooter, null, false);

        // The ListView will be empty while we wait on a network update. Set this view to be
        // used when it's empty.
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        mListView.setOnScrollListener(new AllLocationsScrollListener(this, (byte) 0));
        mListView.setOnItemClickListener(new AllLocationsItemClickListener(this));

        final ViewPager pager =
                ViewUtils.findView(header,
                        IdResources.levelup_places_list_featured_pager);
        mPager = (ViewPager) ViewUtils.findView(header, IdResources.levelup_places_list_featured_pager);

        // The rotator cycles the same pager that showLocations fills with featured locations.
        mRotator = new FeaturedRotator(pager);

        setLoading(false);

        // Starts the first load as soon as the view exists.
        reloadLocations();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // The refreshing indicator is shown only while this fragment is visible.
        setRefreshing(!hidden);
    }

    /**
     * Called by the Location Search Bar when a new query has been entered. Reloads the locations
     * with the new query.
     *
     * @param query the search query.
     */
    public final void setSearchQuery(String query) {

        searchQuery = query;

        reloadLocations();
    }

    @Override
    public final void setPosition(int position) {
        // Reloads only for an actual change, so selecting the same category again does not restart
        // the loader.
        if (mCategory != position) {
            // We only want to restart the loader for real changes to the selected position
            mCategory = position;
            // Set before reloadLocations so the restarted load is treated as a pending refresh.
            mLoaderCallbacks.mPendingRefresh = true;
            reloadLocations();
        }
    }

    @Override
    public final void showLocations(List<ProximateLocation> locations) {

        View v = getView();

        final ListView scrollView = ViewUtils.findView(v, android.R.id.list);

        final List<ProximateLocation> featuredList =
                new ArrayList<ProximateLocation>();
        final HashSet<Long> merchantIds = new HashSet<Long>();

        // Takes one location per merchant, in the order given, up to 5. For merchants A, A, B, C,
        // D, E, F this picks A (the first one), B, C, D and E.
        for (ProximateLocation item : locations) {
            final long merchantId = item.location.getMerchantId();
            if (merchantIds.contains(merchantId)) {
                continue;
            }
            featuredList.add(item);
            merchantIds.add(merchantId);
            if (featuredList.size() >= 5) {
                // We have enough
                break;
            }
        }

        // Set the list of Featured Locations
        // The pager adapter is created on the first call and reused afterwards, so later results
        // only replace its items.
        ListPagerAdapter adapter = (ListPagerAdapter) mPager.getAdapter();
        if (adapter == null) {
            mPager.setAdapter(new FeaturedLocationPagerAdapter(nonNull(getActivity()),
                    featuredList, new LocationSelectedCallback(this, (byte) 0), nonNull(mImageLoader)));
        } else {
            adapter.setItems(featuredList);
        }

        // Now, add the rest of the results.

        final HeaderViewListAdapter wrapper = (HeaderViewListAdapter) scrollView.getAdapter();
        // There is no adapter yet on the first result. After that, the ListView returns its
        // header/footer wrapper, and the wrapped adapter receives the new items.
        if (wrapper == null) {
            final LocationListAdapter adapter2 =
                    new LocationListAdapter(nonNull(getActivity().getApplicationContext())); // TODO Should
                                                                                             // this be
                                                                                             // the
                                                                                             // application
                                                                                             // context?

            if (locations != null) {
                // The full list is shown, including the locations already featured in the pager.
                adapter2.setItems(locations);
            }

            scrollView.setAdapter(new LocationHeaderAdapter(adapter2));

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
    public final void onLocationChanged(Location location) {
        // Handle error cases.

        if (location != null) {
            // If the location is new, reload the Locations.

            if (!location.equals(mLocation)) {
                // A valid new location makes any location error dialog obsolete, so it is removed.
                final LevelUpAllLocationsListFragment$LocationErrorDialogFragment error =
                        (LevelUpAllLocationsListFragment$LocationErrorDialogFragment) getFragmentManager()
                                .findFragmentByTag(
                                        LevelUpAllLocationsListFragment$LocationErrorDialogFragment.class
                                                .getName());
                if (null != error) {
                    // Allowing state loss lets location updates arriving after onSaveInstanceState
                    // still remove the dialog without throwing.
                    getFragmentManager().beginTransaction().remove(error).commitAllowingStateLoss();
                }

                // Stored before reloading so the loader arguments carry the new location.
                mLocation = location;

                reloadLocations();
            }

        } else {
            // A null location stops the loading UI and shows the error dialog. The class-name tag
            // check keeps it to a single dialog.
            setLoading(false);
            if (null == getFragmentManager()
                    .findFragmentByTag(
                            LevelUpAllLocationsListFragment$LocationErrorDialogFragment.class.getName())) {
                getFragmentManager().beginTransaction()
                        .add(new LevelUpAllLocationsListFragment$LocationErrorDialogFragment(),
                                LevelUpAllLocationsListFragment$LocationErrorDialogFragment.class
                                        .getName()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected final void reloadLocations() {

        // Sized for the three possible entries: location, category and search query.
        final Bundle bundle = new Bundle(3);
        bundle.putParcelable("location", mLocation);

        // The category key is present only when a category has been chosen. The search query is
        // always put, even when null.
        if (-1 != mCategory) {
            bundle.putInt("category", mCategory);
        }
        bundle.putString("search_query", searchQuery);

        // Restarting discards any load in progress, so only results for the latest arguments are
        // shown.
        getLoaderManager().restartLoader(
                ProximateLocationsLoaderCallbacks.loaderId, bundle, mLoaderCallbacks);
    }
}
