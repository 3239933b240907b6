/*
 * Stand-in for Google Play services Maps' BitmapDescriptor (not served here): names the image of
 * a marker, either the default pin or a drawable resource. The text map draws no images, so the
 * descriptor is only kept with the marker.
 */
package com.google.android.gms.maps.model;

/**
 * The image of a marker, made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

    /**
     * The drawable resource of the image, or 0 for the default marker.
     */
    /* package */ final int resourceId;

    /**
     * @param resourceId the drawable resource of the image, or 0 for the default marker.
     */
    /* package */ BitmapDescriptor(final int resourceId) {
        this.resourceId = resourceId;
    }
}
