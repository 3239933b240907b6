package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Abstract class for a {@link Fragment} which shows a list of nearby
 * {@link ProximateLocation}s using a map view.
 */
public abstract class AbstractLocationsMapFragment extends AbstractContentFragment implements
    PositionCallback {

    /**
     * Loader id for the locations loader.
     */
    private static final int locationsLoaderId = IdGenerator.newId();

    /**
     * Key passed to the locations loader to identify a category to load.
     */
    static final String categoryArgKey = BundleKeys
            .argumentKey(LocationsLoaderCallbacks.class, "mCategory");

    /**
     * Key passed to the locations loader to identify a latitude to load.
     */
    static final String latitudeArgKey = BundleKeys
            .argumentKey(LocationsLoaderCallbacks.class, "mLatitude");

    /**
     * Key passed to the locations loader to identify a longitude to load.
     */
    static final String longitudeArgKey = BundleKeys
            .argumentKey(LocationsLoaderCallbacks.class, "mLongitude");

    /**
     * Key used to restore the category from a saved state bundle.
     */
    private static final String categoryStateKey = BundleKeys
            .savedStateKey(AbstractLocationsMapFragment.class, "mCategory");

    /**
     * Key used to restore the latitude from a saved state bundle.
     */
    private static final String latitudeStateKey = BundleKeys
            .savedStateKey(AbstractLocationsMapFragment.class, "mLatitude");

    /**
     * Key used to restore the longitude from a saved state bundle.
     */
    private static final String longitudeStateKey = BundleKeys
            .savedStateKey(AbstractLocationsMapFragment.class, "mLongitude");

    /**
     * Latitude used to load the locations (or {@code null}).
     */
    Double latitude;

    /**
     * Longitude used to load the locations (or {@code null}).
     */
    Double longitude;

    /**
     * Category ID to use.
     */
    private int category = -1;

    /**
     * If {@code true} then a reload of the locations is pending.
     */
    boolean reloadPending;

    /**
     * Callbacks for the locations loader.
     */
    private final LocationsLoaderCallbacks loaderCallbacks = new LocationsLoaderCallbacks(this);

    /**
     * Markers mapped to their {@link ProximateLocation}.
     */
    final WeakHashMap<com.google.android.gms.maps.model.Marker, ProximateLocation> markerLocations =
            new WeakHashMap<com.google.android.gms.maps.model.Marker, ProximateLocation>();

    /**
     * {@link ProximateLocation#getId()} mapped to its marker.
     */
    final HashMap<Long, com.google.android.gms.maps.model.Marker> markers =
            new HashMap<Long, com.google.android.gms.maps.model.Marker>();

    /**
     * Listener for events on the map.
     */
    final com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener mapReadyListener = new LocationsMapMarkerClickListener(this);

    /**
     * The map view showing the locations.
     */
    MapView mapView;

    /**
     * Show the given locations on the map once it is ready.
     *
     * @param locations locations to show.
     */
    final void showLocationsOnMap(final List<ProximateLocation> locations) {
        // Markers are added through a callback, so the map need not be ready when this is called.
        mapView.getMapAsync(new LocationsMarkersUpdater(this, locations));
    }

    /**
     * Shows the locations loaded on the map.
     *
     * @param fragment the map fragment.
     * @param locations the locations loaded.
     */
    static void updateLocations(final AbstractLocationsMapFragment fragment,
            final List<ProximateLocation> locations) {
        fragment.showLocationsOnMap(locations);
    }

    /**
     * Marks the reload asked for by {@link #setPosition(int)} as started.
     *
     * @param fragment the map fragment.
     */
    static void reloadLocations(final AbstractLocationsMapFragment fragment) {
        fragment.reloadPending = false;
    }

    /**
     * Shows the map once locations have loaded, or the progress while they load.
     *
     * @param loaded {@code true} once the locations have loaded.
     */
    final void setLoading(final boolean loaded) {
        setContentShown(loaded);
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Coordinates are restored only if they were saved, so an unknown position stays null
        // rather than 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(AbstractLocationsMapFragment.latitudeStateKey)) {
                latitude = Double.valueOf(savedInstanceState
                        .getDouble(AbstractLocationsMapFragment.latitudeStateKey));
            }

            if (savedInstanceState.containsKey(AbstractLocationsMapFragment.longitudeStateKey)) {
                longitude = Double.valueOf(savedInstanceState
                        .getDouble(AbstractLocationsMapFragment.longitudeStateKey));
            }

            // -1 means no category and is also the default when the key is missing.
            category = savedInstanceState.getInt(AbstractLocationsMapFragment.categoryStateKey, -1);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                LayoutResources.levelup_fragment_locations_map, container, false);

        final MapView map = ViewUtils.findView(view,
                IdResources.levelup_locations_map);
        // The MapView receives the saved state before any other lifecycle call is forwarded to it.
        map.onCreate(savedInstanceState);
        mapView = map;

        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        mapView.getMapAsync(new LocationsMapReadyCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The MapView's own lifecycle is forwarded from each matching fragment callback.
        mapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

        if (latitude != null) {
            outState.putDouble(AbstractLocationsMapFragment.latitudeStateKey, latitude.doubleValue());
        }

        if (longitude != null) {
            outState.putDouble(AbstractLocationsMapFragment.longitudeStateKey,
                    longitude.doubleValue());
        }

        outState.putInt(AbstractLocationsMapFragment.categoryStateKey, category);
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        mapView.onStop();

        /*
         * Don't hold onto references to the markers any longer than absolutely
         * necessary.
         */
        markers.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Set the category and update the location list.
     * 
     * @param newCategory new category position in the category list to display.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public final void setPosition(final int newCategory) {
        // Setting the same category again does nothing, avoiding a redundant reload.
        if (category != newCategory) {
            category = newCategory;

            reloadPending = true;

            requestLocations();
        }
    }

    /**
     * @return the LevelUp location category to use.
     */
    public abstract int getLocationCategory();

    /**
     * Create and return a {@link MarkerOptions} for the given
     * {@link ProximateLocation}.
     * 
     * @param location location to use when crafting the marker options.
     * @return the {@link MarkerOptions} built from the given
     *         {@link ProximateLocation}.
     */
    protected abstract MarkerOptions createMarkerOptions(final ProximateLocation location);

    /**
     * Set up the given map.
     * 
     * @param map map to set up.
     */
    protected abstract void setUpMap(final com.google.android.gms.maps.GoogleMap map);

    /**
     * Called when the list of locations have been loaded.
     * 
     * <p>
     * Not abstract so implementing classes have the option to ignore this call.
     * 
     * @param locations locations which have been loaded.
     */
    protected void onLocationsLoaded(final List<ProximateLocation> locations) {
        // implementing classes can override this and ignore if they want
    }

    /**
     * Called when a marker has been bound with the given location.
     * 
     * @param marker marker that was bound.
     * @param merchant merchant bound to the marker.
     */
    protected abstract void onMarkerBound(final com.google.android.gms.maps.model.Marker marker,
            final ProximateLocation merchant);

    /**
     * Called when a location has been selected.
     * 
     * @param merchant merchant which has been selected.
     */
    protected abstract void onLocationSelected(final ProximateLocation merchant);

    /**
     * Invalidate all markers on the map.
     */
    protected abstract void refreshMarkers();

    /**
     * Starts a load of the locations once both coordinates are known.
     */
    final void requestLocations() {
        final Double latitude = this.latitude;
        final Double longitude = this.longitude;

        // No load is attempted until both coordinates are known; a later position update must call
        // this again.
        if (latitude == null || longitude == null) {
            return;
        }

        final Bundle locationArgs = new Bundle(3);

        locationArgs.putDouble(AbstractLocationsMapFragment.latitudeArgKey, latitude.doubleValue());
        locationArgs
                .putDouble(AbstractLocationsMapFragment.longitudeArgKey, longitude.doubleValue());

        // With category -1 the key is left out, so the loader sees no category.
        if (-1 != category) {
            locationArgs.putInt(AbstractLocationsMapFragment.categoryArgKey, category);
        }

        // The loader is restarted, so new arguments replace any load in progress.
        getLoaderManager().restartLoader(AbstractLocationsMapFragment.locationsLoaderId,
                locationArgs, loaderCallbacks);
    }

}
