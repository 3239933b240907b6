/*
 * Stand-in for Google Play services Maps' SupportMapFragment (not served here; the served 19.0.0
 * extends the androidx Fragment, which the app's support-library fragment managers cannot take):
 * a support-library Fragment whose view is a stand-in MapView, to which it forwards its lifecycle.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a map.
 */
public class SupportMapFragment extends Fragment {

    /**
     * The map view, kept from its creation until the fragment is destroyed.
     */
    @Nullable
    private MapView mapView;

    /**
     * Callbacks that came before the map view was made.
     */
    @NonNull
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();

    /**
     * Makes a map fragment; the fragment manager also uses this constructor to restore it.
     */
    public SupportMapFragment() {
        super();
    }

    /**
     * @return a new map fragment with the default options.
     */
    @NonNull
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * Hands the map to the callback on the main thread once the fragment's view is made.
     *
     * @param callback called with the map.
     */
    public void getMapAsync(@NonNull final OnMapReadyCallback callback) {
        // There is no main-thread check here, unlike Play services, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        if (null == mapView) {
            pendingCallbacks.add(callback);
        } else {
            mapView.getMapAsync(callback);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (null == mapView) {
            final MapView view = new MapView(inflater.getContext());
            view.onCreate(savedInstanceState);
            mapView = view;
            for (final OnMapReadyCallback callback : pendingCallbacks) {
                view.getMapAsync(callback);
            }
            pendingCallbacks.clear();
        } else if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (null != mapView) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mapView) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mapView) {
            mapView.onDestroy();
            mapView = null;
        }
        pendingCallbacks.clear();
        super.onDestroy();
    }
}
