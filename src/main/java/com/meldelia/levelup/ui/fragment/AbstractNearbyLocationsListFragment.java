package com.meldelia.levelup.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.List;

/**
 * Base class of the lists of locations nearest the device's position. The locations come from
 * the locations table, which the hosting activity fills from the web service; the list loads them
 * a page at a time ({@link #PAGE_SIZE} more each time the user scrolls to its end), nearest first
 * once the position is known ({@link #setLocation(Location)}). While a load runs, the list shows
 * its loading footer ({@link #mLoadingFooter}); until the first load has finished, the fragment
 * shows its progress instead of the list.
 */
public abstract class AbstractNearbyLocationsListFragment extends AbstractLocationsBaseListFragment {

    /**
     * The number of locations each page adds to the list.
     */
    /* package */static final int PAGE_SIZE = 20;

    /**
     * Key of {@link #mLocation} in the saved state.
     */
    private static final String LOCATION_KEY =
            BundleKeys.savedStateKey(AbstractNearbyLocationsListFragment.class, "mLocation");

    /**
     * Key of {@link #mItemCount} in the saved state.
     */
    private static final String ITEM_COUNT_KEY =
            BundleKeys.savedStateKey(AbstractNearbyLocationsListFragment.class, "mItemCount");

    /**
     * The footer of the list shown while locations load; subclasses inflate it and add it to
     * their list.
     */
    @Nullable
    protected View mLoadingFooter;

    /**
     * The callbacks of the locations loader, made by {@link #createCallbacks()}.
     */
    protected ProximateLocationsLoaderCallbacks mLoaderCallbacks;

    /**
     * The device's last position, or {@code null} while it is not known.
     */
    @Nullable
    protected Location mLocation;

    /**
     * The number of locations the list asks for.
     */
    private int mItemCount = PAGE_SIZE;

    /**
     * Whether the last load gave every location there is to show.
     */
    private boolean mAllItemsLoaded;

    /**
     * Whether a load of locations is running.
     */
    private boolean mLoading;

    /**
     * Whether the locations are being refreshed from the web service.
     */
    private boolean mRefreshing;

    /**
     * Creates {@link #mLoaderCallbacks}.
     */
    protected abstract void createCallbacks();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // Restored before the base class's onCreate, so the fields are set before anything it
            // calls. A missing count falls back to one page.
            mLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            mItemCount = savedInstanceState.getInt(ITEM_COUNT_KEY, PAGE_SIZE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_locations_list, container,
                false);
    }

    /**
     * Hides the list behind the progress until the first locations have loaded.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress covers the list until setLocations or setRefreshing(false) shows it.
        setContentShown(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // mLocation may be null, meaning the position is not yet known. It is restored as null.
        outState.putParcelable(LOCATION_KEY, mLocation);
        outState.putInt(ITEM_COUNT_KEY, mItemCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The footer belongs to the view that is gone; the next view inflates its own.
        mLoadingFooter = null;
    }

    /**
     * Creates the loader callbacks; the first load starts once the view exists, from
     * {@link #reloadLocations()}.
     */
    @Override
    protected final void loadLocations() {
        // The callbacks are made once. Repeated calls keep the same ones and start no load.
        if (null == mLoaderCallbacks) {
            createCallbacks();
        }
    }

    /**
     * (Re)starts the load of the locations nearest {@link #mLocation}. Subclasses that filter the
     * list override it to pass their filters to the loader.
     */
    protected void reloadLocations() {
        final Bundle args = new Bundle(1);
        args.putParcelable("location", mLocation);

        // Marked as loading before the restart, so the footer shows at once and onPageChanged asks
        // for no second page meanwhile.
        setLoading(true);
        // Restarting drops any load of this id that is still running, so only the newest arguments
        // deliver.
        getLoaderManager().restartLoader(AbstractLocationsLoaderCallbacks.loaderId, args,
                mLoaderCallbacks);
    }

    /**
     * Loads the locations again, showing the progress instead of the list until they have
     * loaded.
     */
    public void refreshLocations() {
        // mLoaderCallbacks must already exist, i.e. loadLocations has run; otherwise this throws.
        mLoaderCallbacks.mPendingRefresh = true;
        reloadLocations();
    }

    /**
     * Sets the device's position.
     *
     * @param location the position, or {@code null} if it could not be found.
     */
    public final void setLocation(@Nullable final Location location) {
        onLocationChanged(location);
    }

    /**
     * Called with each position found. A new position reloads the list nearest it; no position
     * leaves the list as it is and ends its loading.
     *
     * @param location the position, or {@code null} if it could not be found.
     */
    public void onLocationChanged(@Nullable final Location location) {
        if (null == location) {
            // No position keeps the current rows but must still end the loading the caller may
            // have started.
            setLoading(false);
        } else if (!location.equals(mLocation)) {
            // A position equal to the last one is ignored, so repeated fixes do not restart the
            // load.
            mLocation = location;
            reloadLocations();
        }
    }

    /**
     * Called while the end of the list shows: asks for the next page of locations, unless a
     * load is running or the last one already gave all of them.
     *
     * @param position the position, in the list, just past the last row shown.
     */
    public void onPageChanged(final int position) {
        // Scroll events keep arriving while the end shows. The mLoading check keeps them from
        // restarting a load that runs.
        if (!mAllItemsLoaded && !mLoading) {
            // Counted from the rows shown, not the last mItemCount, e.g. 40 rows shown asks for
            // 60.
            mItemCount = getLocationCount() + PAGE_SIZE;
            reloadLocations();
        }
    }

    /**
     * Called when a page of locations from the web service has been saved.
     *
     * @param page the page, or {@code null} if it could not be loaded.
     */
    public final void onLocationsRefreshed(@Nullable final LocationList page) {
        // A null or empty page counts as nothing new, which ends the refresh without a reload.
        onLocationsRefreshed(null != page && !page.isEmpty());
    }

    /**
     * Called when the web service has answered a refresh of the locations: when it brought new
     * locations, they are loaded; otherwise the refresh has ended.
     *
     * @param force {@code true} if locations were saved.
     */
    public void onLocationsRefreshed(final boolean force) {
        if (force) {
            reloadLocations();
        } else {
            setRefreshing(false);
        }
    }

    /**
     * @param loading {@code true} while a load of locations runs; the loading footer shows.
     */
    public final void setLoading(final boolean loading) {
        mLoading = loading;
        // The footer shows while either a load or a refresh runs. Ending one does not hide it
        // while the other continues.
        showProgress(mLoading || mRefreshing);
    }

    /**
     * @param refreshing {@code true} while the locations are refreshed from the web service: the
     *            loading footer shows, and while the list is empty the progress shows in place of
     *            its empty view; {@code false} shows the list again.
     */
    public final void setRefreshing(final boolean refreshing) {
        mRefreshing = refreshing;
        showProgress(mLoading || mRefreshing);

        // Ending a refresh always shows the list again, even if no load follows.
        if (!refreshing) {
            setContentShown(true);
        } else if (0 == getLocationCount()) {
            setContentShown(false);
        }
    }

    /**
     * Shows the locations loaded: the load and any refresh have ended, and the list shows in
     * place of the progress.
     */
    @Override
    public void setLocations(@NonNull final List<ProximateLocation> locations) {
        super.setLocations(locations);

        // A delivered load ends both the load and any refresh that led to it.
        mLoading = false;
        mRefreshing = false;
        showProgress(false);
        setContentShown(true);
    }

    /**
     * Records whether the last load gave every location; {@link #onPageChanged(int)} asks for no
     * more once it has.
     */
    @Override
    public final void setAllItemsLoaded(final boolean allItemsLoaded) {
        mAllItemsLoaded = allItemsLoaded;
    }

    /**
     * @return the number of locations the list asks for.
     */
    @Override
    public final int getItemCount() {
        return mItemCount;
    }

    @Override
    public final int getLocationCount() {
        final ListView listView = getListView();
        int count = 0;

        if (null != listView) {
            // The list's count includes its header and footer rows, e.g. 22 with one header and
            // one footer is 20 locations.
            count = listView.getCount() - listView.getHeaderViewsCount()
                    - listView.getFooterViewsCount();
        }

        // Never negative, even while the adapter holds fewer rows than the list has headers and
        // footers.
        return Math.max(count, 0);
    }

    /**
     * Shows or hides the loading footer.
     */
    @Override
    public final void showProgress(final boolean show) {
        final View footer = mLoadingFooter;

        if (null != footer) {
            // A list lays its footer out even when the footer is hidden, so the footer's content
            // is hidden instead, leaving an empty row of no height.
            if (footer instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) footer;

                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
                }
            } else {
                footer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows or hides the list's empty view, {@code @android:id/empty}.
     */
    @Override
    public final void showEmptyView(final boolean show) {
        final View view = getView();

        if (null != view) {
            final View empty = view.findViewById(android.R.id.empty);

            if (null != empty) {
                empty.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * @return the list, {@code @android:id/list}, or {@code null} while there is no view.
     */
    @Nullable
    private ListView getListView() {
        final View view = getView();

        // The cast needs @android:id/list in the layout to be a ListView.
        return null == view ? null : (ListView) view.findViewById(android.R.id.list);
    }
}
