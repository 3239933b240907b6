/*
 * Loads pickup locations page by page and lists them with each one's distance from the device. On
 * start, if no request is already tracked, it either requests the first page right away or first
 * starts a loader when GPS is enabled. A request is handed to LevelUpWorkerFragment with a paging
 * callback that wraps a list callback, and each page is appended through onLocationsLoaded. Both
 * callbacks are saved and restored with the loaded rows and flags, and get this fragment attached
 * in onStart and detached in onStop. Subclasses handle the picked location.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestBuilder;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.adapter.ListDataAdapter;
import com.meldelia.levelup.ui.adapter.LocationPickerAdapter;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.ui.util.RetryCallback;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;

public abstract class AbstractPickupLocationPickerFragment extends AbstractContentFragment {

    /**
     * Loader id for the loader started in onStart.
     */
    private static final int loaderId = IdGenerator.generateId();

    private static final String doneLoadingPagesKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mDoneLoadingPages");
    private static final String pickupLocationsKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mPickupLocations");
    private static final String lastPageRequestedKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mLastPageRequested");
    private static final String locationListCallbackKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mLocationListCallback");
    private static final String pagingCallbackKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mPagingCallback");
    private static final String userLocationKey = BundleKeys.createNamespacedKey(
            AbstractPickupLocationPickerFragment.class, "mUserLocation");

    /**
     * The nearest locations, including their distances from the user location.
     */
    ArrayList<ProximateLocation> proximateLocations;

    /**
     * Whether we've finished loading locations.
     */
    boolean doneLoadingPages;

    /**
     * The url of the last page requested.
     */
    Uri lastPageRequested;

    /**
     * The callback where the LocationList data gets fetched.
     */
    private AbstractPickupLocationPickerFragment$LocationListCallback locationListCallback;

    /**
     * The callback where the pages get traversed.
     */
    AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback pagingCallback;

    /**
     * The adapter for the ListView ({@link #listView}).
     */
    ListDataAdapter<ProximateLocation> locationAdapter;

    /**
     * The location of the device.
     */
    Location userLocation;

    /**
     * The ListView we display our locations in.
     */
    ListView listView;

    /**
     * The loading footer (only appears when loading is ongoing).
     */
    View loadingFooter;

    /**
     * Scratch array for distance results.
     */
    final float[] distanceResult = new float[1];

    /**
     * Listener for refreshing the location to retry fetching data.
     */
    final RetryCallback locationLoadListener =
            new PickupLocationRefreshListener(this);

    /**
     * Adds the loaded locations, with their distances from the user location, to the list.
     *
     * @param list the loaded locations, may be null.
     */
    /* package */ void onLocationsLoaded(final LocationList list) {
        // Created even when the list is null, so a completed but empty or null result still counts
        // as loaded and shows the content.
        if (null == proximateLocations) {
            proximateLocations = new ArrayList<>();
        }

        // Each page is appended to the existing rows, so rows from earlier pages and from restored
        // state are kept.
        if (null != list) {
            for (final com.meldelia.levelup.core.model.Location location : list) {
                float distance;

                if (null != userLocation) {
                    Location.distanceBetween(userLocation.getLatitude(),
                            userLocation.getLongitude(), location.getLatitude(),
                            location.getLongitude(), distanceResult);
                    distance = distanceResult[0];
                } else {
                    // -1 marks that the device location was unknown when this row was built.
                    distance = -1.0F;
                }

                proximateLocations.add(new ProximateLocation(location, distance));
            }
        }

        // The adapter is null before onViewCreated; in that case onViewCreated shows the rows once
        // the view exists.
        if (null != locationAdapter) {
            locationAdapter.setItems(proximateLocations);
            setContentShown(true);
        }
    }

    /**
     * Request the next page of locations, if there is one.
     */
    /* package */ void requestNextPage() {
        // Without a paging callback no request was ever started, so there is no next page to
        // follow.
        if (null != pagingCallback) {
            lastPageRequested = pagingCallback.nextPageUri;

            // A null next-page uri means there is nothing further to fetch.
            if (null != lastPageRequested) {
                startRequest(new LevelUpRequest(getActivity(), HttpMethod.GET, lastPageRequested,
                        new AccessTokenCacheRetriever()));
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores paging progress and both callbacks, so onStart does not start a new request
        // after recreation.
        if (null != savedInstanceState) {
            doneLoadingPages = savedInstanceState.getBoolean(doneLoadingPagesKey);
            lastPageRequested = savedInstanceState.getParcelable(lastPageRequestedKey);
            locationListCallback = savedInstanceState.getParcelable(locationListCallbackKey);
            pagingCallback = savedInstanceState.getParcelable(pagingCallbackKey);
            proximateLocations = savedInstanceState.getParcelableArrayList(pickupLocationsKey);
            userLocation = savedInstanceState.getParcelable(userLocationKey);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                        final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_location_picker, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        listView = (ListView) ViewUtils.findViewById(view, android.R.id.list);

        listView.setOnItemClickListener(new PickupLocationItemClickListener(this, (byte) 0));
        listView.setOnScrollListener(new PickupLocationScrollListener(this, (byte) 0));

        locationAdapter = new LocationPickerAdapter();
        listView.setAdapter(locationAdapter);

        // The footer is added only while paging is unfinished. It is not selectable, so it cannot
        // be picked as a location.
        if (!doneLoadingPages) {
            final LayoutInflater loadingInflater = getLayoutInflater(savedInstanceState);
            loadingFooter =
                    loadingInflater.inflate(LayoutResources.levelup_places_list_loading_footer,
                            listView, false);

            listView.addFooterView(loadingFooter, null, false);
        }

        // With no rows yet, the content stays hidden until onLocationsLoaded shows it.
        if (null == proximateLocations) {
            setContentShown(false);
        } else {
            locationAdapter.setItems(proximateLocations);

            setContentShown(true);
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(LevelUpStringIds.levelup_order_ahead_location_picker_title);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Reattaches this instance to the callbacks, including ones restored from saved state that
        // have no fragment yet.
        setCallbackFragment(this);

        // A non-null paging callback means a request was already started or restored, so no second
        // one is issued.
        if (null == pagingCallback) {
            final LocationManager locationManager =
                    (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // When there is no location service or GPS is off, the first page is requested right
            // away with whatever userLocation holds, which may be null.
            if (null == locationManager || !locationManager.isProviderEnabled(LocationManager
                    .GPS_PROVIDER)) {
                requestLocations();

            } else {

                getLoaderManager().initLoader(loaderId, null, new PickupLocationLocationListener(this, (byte) 0));
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Detaches so that callbacks finishing while stopped do not call into this fragment.
        setCallbackFragment(null);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(doneLoadingPagesKey, doneLoadingPages);
        outState.putParcelable(lastPageRequestedKey, lastPageRequested);
        // Both callbacks are saved so a later onStart can reattach them instead of starting over.
        outState.putParcelable(locationListCallbackKey, locationListCallback);
        outState.putParcelable(pagingCallbackKey, pagingCallback);
        outState.putParcelableArrayList(pickupLocationsKey, proximateLocations);
        outState.putParcelable(userLocationKey, userLocation);
    }

    /**
     * A Location has been picked.
     *
     * @param location picked.
     */
    protected abstract void onLocationPicked(com.meldelia.levelup.core.model.Location location);

    /**
     * Request locations starting at the top.
     */
    /* package */ void requestLocations() {
        final Context context = getActivity();

        final AccessTokenCacheRetriever accessTokenRetriever = new AccessTokenCacheRetriever();

        final LocationListRequestBuilder locationListRequestBuilder =
                new LocationListRequestBuilder(context, accessTokenRetriever);

        // Builds the first-page request, including the device location if one is known.
        startRequest(locationListRequestBuilder.build(RequestConfig.fromContext(context),
                userLocation));
    }

    /**
     * Start a new location request.
     *
     * @param request to start.
     */
    private void startRequest(final AbstractRequest request) {
        // Each request replaces both callbacks. The list callback gets the page data and the
        // paging callback wraps it.
        locationListCallback = new AbstractPickupLocationPickerFragment$LocationListCallback(request, this);

        pagingCallback =
                new AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback(
                        locationListCallback, this);

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getFragmentManager(), request, pagingCallback);
    }

    /**
     * Set the fragment on the two callbacks.
     *
     * @param fragment to set.
     */
    private void setCallbackFragment(final AbstractPickupLocationPickerFragment fragment) {
        if (null != pagingCallback) {
            pagingCallback.fragment = fragment;
        }

        if (null != locationListCallback) {
            locationListCallback.fragment = fragment;
        }
    }
}
