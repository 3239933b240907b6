/*
 * Stand-in for Google Play services Maps' GoogleMap (not served here): the map behind a MapView
 * or SupportMapFragment. It keeps its markers, camera, UI settings and listeners in process; its
 * MapView shows the markers' titles as text and passes taps back as marker, info-window and map
 * clicks. The my-location layer follows the platform LocationManager while the map is resumed and
 * the app holds a location permission (without one it stays off, where the real map throws a
 * SecurityException).
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map: markers, a camera and the listeners for taps and location fixes.
 */
public final class GoogleMap {

    /**
     * Called when the map is tapped away from any marker.
     */
    public interface OnMapClickListener {

        /**
         * @param point the tapped point; the text map gives the camera's centre.
         */
        void onMapClick(@NonNull LatLng point);
    }

    /**
     * Called when a marker is tapped.
     */
    public interface OnMarkerClickListener {

        /**
         * @param marker the tapped marker.
         * @return true if the tap is consumed; false to let the map show the marker's info window
         *         and centre on it.
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    /**
     * Called when a marker's shown info window is tapped.
     */
    public interface OnInfoWindowClickListener {

        /**
         * @param marker the marker whose info window was tapped.
         */
        void onInfoWindowClick(@NonNull Marker marker);
    }

    /**
     * Called with each fix of the my-location layer.
     */
    public interface OnMyLocationChangeListener {

        /**
         * @param location the device's new location.
         */
        void onMyLocationChange(@NonNull Location location);
    }

    /**
     * Smallest zoom level.
     */
    private static final float MIN_ZOOM = 2.0f;

    /**
     * Largest zoom level.
     */
    private static final float MAX_ZOOM = 21.0f;

    /**
     * Shortest time between location fixes asked of the platform, in milliseconds.
     */
    private static final long LOCATION_INTERVAL_MILLIS = 1000L;

    /**
     * Bundle keys of the saved camera.
     */
    private static final String STATE_LATITUDE = "com.google.android.gms.maps.camera.latitude";
    private static final String STATE_LONGITUDE = "com.google.android.gms.maps.camera.longitude";
    private static final String STATE_ZOOM = "com.google.android.gms.maps.camera.zoom";

    @NonNull
    private final MapView view;

    @NonNull
    private final UiSettings uiSettings = new UiSettings();

    /**
     * The markers in the order they were added.
     */
    @NonNull
    private final List<Marker> markers = new ArrayList<Marker>();

    @NonNull
    private final Marker.Owner markerOwner = new MarkerOwner();

    @NonNull
    private final LocationListener locationListener = new MyLocationListener();

    @NonNull
    private LatLng cameraTarget = new LatLng(0.0, 0.0);

    private float cameraZoom = MIN_ZOOM;

    /**
     * The marker whose info window shows, or null.
     */
    @Nullable
    private Marker infoWindowMarker;

    @Nullable
    private OnMapClickListener mapClickListener;

    @Nullable
    private OnMarkerClickListener markerClickListener;

    @Nullable
    private OnInfoWindowClickListener infoWindowClickListener;

    @Nullable
    private OnMyLocationChangeListener myLocationChangeListener;

    private boolean myLocationEnabled;

    /**
     * Whether the map's view is resumed.
     */
    private boolean resumed;

    /**
     * Whether the location listener is registered with the platform.
     */
    private boolean listening;

    /**
     * @param view the view that shows the map.
     */
    /* package */ GoogleMap(@NonNull final MapView view) {
        this.view = view;
    }

    /**
     * @return the map's user-interface settings.
     */
    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Moves the camera at once.
     *
     * @param update the move, from {@link CameraUpdateFactory}.
     */
    public void moveCamera(@NonNull final CameraUpdate update) {
        if (null != update.target) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    /**
     * Adds a marker, which the view then lists.
     *
     * @param options the marker's options; the position must be set.
     * @return the new marker.
     */
    @NonNull
    public Marker addMarker(@NonNull final MarkerOptions options) {
        // There is no main-thread check here, unlike Play services, whose map throws
        // IllegalStateException when called off the main thread.
        final Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        redraw();
    }

    /**
     * Turns the my-location layer on or off. While it is on, the view is resumed and the app may
     * read the location, each platform fix goes to the {@link OnMyLocationChangeListener}.
     *
     * @param enabled whether the layer is on.
     */
    public void setMyLocationEnabled(final boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationUpdates();
    }

    /**
     * @param listener called for taps away from markers, or null.
     */
    public void setOnMapClickListener(@Nullable final OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * @param listener called for marker taps, or null.
     */
    public void setOnMarkerClickListener(@Nullable final OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * @param listener called for info-window taps, or null.
     */
    public void setOnInfoWindowClickListener(@Nullable final OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * @param listener called with the my-location layer's fixes, or null.
     */
    public void setOnMyLocationChangeListener(@Nullable final OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * @return the markers in the order they were added.
     */
    @NonNull
    /* package */ List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * @param marker a marker of this map.
     * @return whether its info window shows.
     */
    /* package */ boolean isInfoWindowShown(@NonNull final Marker marker) {
        return marker == infoWindowMarker;
    }

    /**
     * A tap on the map away from the markers: hides the info window and tells the map-click
     * listener.
     */
    /* package */ void onMapTapped() {
        if (null != infoWindowMarker) {
            infoWindowMarker = null;
            redraw();
        }
        if (null != mapClickListener) {
            mapClickListener.onMapClick(cameraTarget);
        }
    }

    /**
     * A tap on a marker's row. When its info window shows, the tap is on the info window;
     * otherwise the marker-click listener gets it, and unless it consumes the tap the map shows the
     * marker's info window (if the marker has a title) and centres on it, as the real map does.
     *
     * @param marker the tapped marker.
     */
    /* package */ void onMarkerTapped(@NonNull final Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        if (marker == infoWindowMarker) {
            if (null != infoWindowClickListener) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
            return;
        }
        final boolean consumed = null != markerClickListener
                && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            infoWindowMarker = null != marker.getTitle() ? marker : null;
            cameraTarget = marker.getPosition();
            redraw();
        }
    }

    /**
     * @param resumedNow whether the view is now resumed; the location layer runs only then.
     */
    /* package */ void setResumed(final boolean resumedNow) {
        resumed = resumedNow;
        updateLocationUpdates();
    }

    /**
     * Stops the location updates and forgets the listeners, when the view is destroyed.
     */
    /* package */ void release() {
        resumed = false;
        updateLocationUpdates();
        mapClickListener = null;
        markerClickListener = null;
        infoWindowClickListener = null;
        myLocationChangeListener = null;
    }

    /**
     * @param outState where the camera is saved.
     */
    /* package */ void saveState(@NonNull final Bundle outState) {
        outState.putDouble(STATE_LATITUDE, cameraTarget.latitude);
        outState.putDouble(STATE_LONGITUDE, cameraTarget.longitude);
        outState.putFloat(STATE_ZOOM, cameraZoom);
    }

    /**
     * @param savedState a bundle that {@link #saveState(Bundle)} may have filled.
     */
    /* package */ void restoreState(@Nullable final Bundle savedState) {
        if (null != savedState && savedState.containsKey(STATE_ZOOM)) {
            cameraTarget = new LatLng(savedState.getDouble(STATE_LATITUDE),
                    savedState.getDouble(STATE_LONGITUDE));
            cameraZoom = savedState.getFloat(STATE_ZOOM);
        }
    }

    /**
     * Shows the markers again in the view.
     */
    private void redraw() {
        view.showMarkers(this);
    }

    /**
     * Registers or unregisters the location listener so that it runs exactly while the layer is
     * on, the view is resumed and a location permission is held.
     */
    private void updateLocationUpdates() {
        final Context context = view.getContext();
        final boolean wanted = myLocationEnabled && resumed && hasLocationPermission(context);
        if (wanted == listening) {
            return;
        }
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) {
            return;
        }
        if (wanted) {
            Location best = null;
            for (final String provider : locationManager.getProviders(true)) {
                // The passive provider repeats the other providers' fixes.
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MILLIS,
                            0.0f, locationListener, Looper.getMainLooper());
                }
                final Location last = locationManager.getLastKnownLocation(provider);
                if (null != last && (null == best || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            listening = true;
            if (null != best) {
                locationListener.onLocationChanged(best);
            }
        } else {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }

    /**
     * @param context the app's context.
     * @return whether the app may read the fine or coarse location.
     */
    private static boolean hasLocationPermission(@NonNull final Context context) {
        final int pid = Process.myPid();
        final int uid = Process.myUid();
        return PackageManager.PERMISSION_GRANTED == context.checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                || PackageManager.PERMISSION_GRANTED == context.checkPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid);
    }

    /**
     * Takes marker changes and removals into the map.
     */
    private final class MarkerOwner implements Marker.Owner {

        @Override
        public void onMarkerChanged(@NonNull final Marker marker) {
            if (markers.contains(marker)) {
                redraw();
            }
        }

        @Override
        public void onMarkerRemoved(@NonNull final Marker marker) {
            if (markers.remove(marker)) {
                if (marker == infoWindowMarker) {
                    infoWindowMarker = null;
                }
                redraw();
            }
        }
    }

    /**
     * Passes the platform's fixes to the my-location listener.
     */
    private final class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(@NonNull final Location location) {
            if (listening && null != myLocationChangeListener) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            // Provider status does not change the layer.
        }

        @Override
        public void onProviderEnabled(@NonNull final String provider) {
            // Fixes of a newly enabled provider arrive once the layer is turned on again.
        }

        @Override
        public void onProviderDisabled(@NonNull final String provider) {
            // A disabled provider just sends no more fixes.
        }
    }
}
