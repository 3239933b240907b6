/*
 * Stand-in for Google Play services Maps' UiSettings (not served here): the map's user-interface
 * switches that the app sets. The stand-in map is text and has no zoom buttons, toolbar or
 * gestures, so it only keeps the settings.
 */
package com.google.android.gms.maps;

/**
 * The user-interface settings of a {@link GoogleMap}.
 */
public final class UiSettings {

    /**
     * Whether the zoom buttons show.
     */
    private boolean zoomControlsEnabled = true;

    /**
     * Whether the toolbar that opens Google Maps shows for a tapped marker.
     */
    private boolean mapToolbarEnabled = true;

    /**
     * Whether scroll, zoom, tilt and rotate gestures move the camera.
     */
    private boolean allGesturesEnabled = true;

    /**
     * Made by the map only.
     */
    /* package */ UiSettings() {
    }

    /**
     * @param enabled whether the zoom buttons show.
     */
    public void setZoomControlsEnabled(final boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /**
     * @param enabled whether the toolbar shows for a tapped marker.
     */
    public void setMapToolbarEnabled(final boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /**
     * @param enabled whether all gestures move the camera.
     */
    public void setAllGesturesEnabled(final boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
