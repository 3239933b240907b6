/*
 * Stand-in for Google Play services Maps' MarkerOptions (not served here): the options of a new
 * marker, set fluently and read back by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Position, title, snippet and icon of a marker to add to a map.
 */
public final class MarkerOptions {

    @Nullable
    private LatLng position;

    @Nullable
    private String title;

    @Nullable
    private String snippet;

    @Nullable
    private BitmapDescriptor icon;

    /**
     * @param latLng where the marker stands; required before the marker is added.
     * @return these options.
     */
    @NonNull
    public MarkerOptions position(@NonNull final LatLng latLng) {
        if (null == latLng) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        return this;
    }

    /**
     * @param text the marker's title, which the map shows.
     * @return these options.
     */
    @NonNull
    public MarkerOptions title(@Nullable final String text) {
        title = text;
        return this;
    }

    /**
     * @param text the text shown under the title in the marker's info window.
     * @return these options.
     */
    @NonNull
    public MarkerOptions snippet(@Nullable final String text) {
        snippet = text;
        return this;
    }

    /**
     * @param descriptor the marker's image; null for the default marker.
     * @return these options.
     */
    @NonNull
    public MarkerOptions icon(@Nullable final BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    /**
     * @return the position, or null if none was set.
     */
    @Nullable
    public LatLng getPosition() {
        return position;
    }

    /**
     * @return the title, or null.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * @return the snippet, or null.
     */
    @Nullable
    public String getSnippet() {
        return snippet;
    }

    /**
     * @return the icon, or null for the default marker.
     */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
