/*
 * Stand-in for Google Play services Maps' MapView (not served here): a plain FrameLayout that
 * lists its map's markers as text, one row per marker (its title, or its position when it has
 * none; the snippet is added while the marker's info window shows). Tapping a row is a tap on the
 * marker, or on its info window while that shows; tapping elsewhere is a map click. The activity
 * or fragment forwards its lifecycle as with the real view: onCreate makes the map, which
 * getMapAsync then hands to its callbacks on the main thread.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A view that shows a {@link GoogleMap} as the list of its markers.
 */
public class MapView extends FrameLayout {

    /**
     * Bundle key of the map's saved state within the owner's saved state.
     */
    private static final String STATE_KEY = "com.google.android.gms.maps.MapView.state";

    /**
     * The rows of the markers.
     */
    @NonNull
    private final LinearLayout markerRows;

    /**
     * Callbacks waiting for the map.
     */
    @NonNull
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();

    @NonNull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    private final Runnable deliverCallbacks = new Runnable() {

        @Override
        public void run() {
            deliverPendingCallbacks();
        }
    };

    /**
     * The map, made by {@link #onCreate(Bundle)}; null before that and after
     * {@link #onDestroy()}.
     */
    @Nullable
    private GoogleMap map;

    /**
     * @param context the view's context.
     */
    public MapView(@NonNull final Context context) {
        this(context, null);
    }

    /**
     * @param context the view's context.
     * @param attrs the view's layout attributes.
     */
    public MapView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        markerRows = new LinearLayout(context);
        markerRows.setOrientation(LinearLayout.VERTICAL);
        addView(markerRows, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (null != map) {
                    map.onMapTapped();
                }
            }
        });
    }

    /**
     * Makes the map, restoring its camera from the saved state, and hands it to any callbacks
     * already waiting.
     *
     * @param savedInstanceState the owner's saved state, or null.
     */
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        if (null != map) {
            return;
        }
        MapsInitializer.initialize(getContext());
        final GoogleMap newMap = new GoogleMap(this);
        newMap.restoreState(null == savedInstanceState ? null
                : savedInstanceState.getBundle(STATE_KEY));
        map = newMap;
        showMarkers(newMap);
        scheduleCallbacks();
    }

    /**
     * Hands the map to the callback on the main thread, once {@link #onCreate(Bundle)} has made
     * it.
     *
     * @param callback called with the map.
     */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        // There is no main-thread check here, unlike Play services, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        pendingCallbacks.add(callback);
        if (null != map) {
            scheduleCallbacks();
        }
    }

    /**
     * Resumes the map: its my-location layer may run.
     */
    public void onResume() {
        if (null != map) {
            map.setResumed(true);
        }
    }

    /**
     * Pauses the map: its my-location layer stops.
     */
    public void onPause() {
        if (null != map) {
            map.setResumed(false);
        }
    }

    /**
     * Stops the map; it is paused already, so its my-location layer is off.
     */
    public void onStop() {
        onPause();
    }

    /**
     * Saves the map's camera into the owner's state.
     *
     * @param outState the owner's state.
     */
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        if (null != map) {
            final Bundle mapState = new Bundle();
            map.saveState(mapState);
            outState.putBundle(STATE_KEY, mapState);
        }
    }

    /**
     * Called when the system runs low on memory. The text map keeps no tiles or caches, only its
     * markers, which it still shows, so it has nothing to free.
     */
    public void onLowMemory() {
        // Nothing is cached.
    }

    /**
     * Destroys the map: stops its location layer, forgets its listeners and waiting callbacks and
     * clears the rows.
     */
    public void onDestroy() {
        mainHandler.removeCallbacks(deliverCallbacks);
        pendingCallbacks.clear();
        if (null != map) {
            map.release();
            map = null;
        }
        markerRows.removeAllViews();
    }

    /**
     * Lists the map's markers as rows of text.
     *
     * @param source the map to show.
     */
    /* package */ void showMarkers(@NonNull final GoogleMap source) {
        markerRows.removeAllViews();
        for (final Marker marker : source.getMarkers()) {
            final TextView row = new TextView(getContext());
            final String title = marker.getTitle();
            final StringBuilder text = new StringBuilder();
            if (null != title) {
                text.append(title);
            } else {
                final LatLng position = marker.getPosition();
                text.append(String.format(Locale.US, "%.5f, %.5f", position.latitude,
                        position.longitude));
            }
            if (source.isInfoWindowShown(marker) && null != marker.getSnippet()) {
                text.append('\n').append(marker.getSnippet());
            }
            row.setText(text);
            row.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {
                    source.onMarkerTapped(marker);
                }
            });
            markerRows.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Posts the delivery of the waiting callbacks to the main thread.
     */
    private void scheduleCallbacks() {
        if (!pendingCallbacks.isEmpty()) {
            mainHandler.removeCallbacks(deliverCallbacks);
            mainHandler.post(deliverCallbacks);
        }
    }

    /**
     * Hands the map to each waiting callback, in the order they came.
     */
    private void deliverPendingCallbacks() {
        while (null != map && !pendingCallbacks.isEmpty()) {
            pendingCallbacks.remove(0).onMapReady(map);
        }
    }
}
