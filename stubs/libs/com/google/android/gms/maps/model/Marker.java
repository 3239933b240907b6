/*
 * Stand-in for Google Play services Maps' Marker (not served here): a marker on the stand-in
 * GoogleMap. Changing or removing it redraws the map's text.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A marker added by GoogleMap.addMarker. Markers compare by identity, as the app keys maps by
 * them.
 */
public final class Marker {

    /**
     * Told when the marker changes or is removed: the GoogleMap that holds the marker. It takes
     * the place of the real library's internal marker delegate.
     */
    public interface Owner {

        /**
         * @param marker the marker whose title or snippet changed.
         */
        void onMarkerChanged(@NonNull Marker marker);

        /**
         * @param marker the marker to take off the map.
         */
        void onMarkerRemoved(@NonNull Marker marker);
    }

    @NonNull
    private final Owner owner;

    @NonNull
    private final LatLng position;

    @Nullable
    private final String title;

    @Nullable
    private final BitmapDescriptor icon;

    @Nullable
    private String snippet;

    /**
     * @param owner the map that holds the marker.
     * @param options the marker's options; the position must be set.
     */
    public Marker(@NonNull final Owner owner, @NonNull final MarkerOptions options) {
        if (null == options.getPosition()) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        owner.onMarkerRemoved(this);
    }

    /**
     * @param text the new text under the title in the marker's info window.
     */
    public void setSnippet(@Nullable final String text) {
        snippet = text;
        owner.onMarkerChanged(this);
    }

    /**
     * @return the marker's title, or null.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * @return the marker's snippet, or null.
     */
    @Nullable
    public String getSnippet() {
        return snippet;
    }

    /**
     * @return where the marker stands.
     */
    @NonNull
    public LatLng getPosition() {
        return position;
    }

    /**
     * @return the marker's image, or null for the default marker.
     */
    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
