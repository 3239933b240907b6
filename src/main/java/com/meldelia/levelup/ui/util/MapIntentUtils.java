package com.meldelia.levelup.ui.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Builds the URIs that hand a place to a maps app ({@code Intent.ACTION_VIEW}): a {@code geo:}
 * URI that shows the place, with or without a label, and a web URI that asks for directions to
 * it.
 */
public final class MapIntentUtils {

    /**
     * The address of the directions page, which maps apps and browsers both open.
     */
    @NonNull
    /* package */static final String DIRECTIONS_URI = "https://maps.google.com/maps";

    /**
     * @param latitude the place's latitude.
     * @param longitude the place's longitude.
     * @param label the name to show on the place, or {@code null} (or empty) for none.
     * @return a {@code geo:} URI that shows the place, as {@code geo:0,0?q=lat,lng(label)}.
     */
    @NonNull
    public static Uri getGeoUri(final double latitude, final double longitude,
            @Nullable final String label) {
        final StringBuilder query = new StringBuilder(formatLatLng(latitude, longitude));
        if (!TextUtils.isEmpty(label)) {
            // The label goes in brackets after the coordinates, which is where the geo query reads
            // a label from.
            query.append('(').append(label).append(')');
        }
        // "," and "()" are left unencoded so the query still parses as coordinates and label.
        // Everything else in the label is percent-encoded, for example "Cafe & Bar" becomes
        // "Cafe%20%26%20Bar". The center 0,0 leaves the place to q alone.
        return Uri.parse("geo:0,0?q=" + Uri.encode(query.toString(), ",()"));
    }

    /**
     * @param latitude the place's latitude.
     * @param longitude the place's longitude.
     * @return a {@code geo:} URI that shows the place without a label, as
     * {@code geo:lat,lng?q=lat,lng}.
     */
    @NonNull
    public static Uri getGeoUri(final double latitude, final double longitude) {
        final String latLng = formatLatLng(latitude, longitude);
        // No encoding is needed: %f yields only digits, '-' and '.', joined by a comma.
        return Uri.parse("geo:" + latLng + "?q=" + latLng);
    }

    /**
     * @param latitude the destination's latitude.
     * @param longitude the destination's longitude.
     * @return a URI asking for directions from where the user is to the destination.
     */
    @NonNull
    public static Uri getDirectionsUri(final double latitude, final double longitude) {
        // appendQueryParameter percent-encodes the value, so the comma goes out as %2C.
        return Uri.parse(DIRECTIONS_URI).buildUpon()
                .appendQueryParameter("daddr", formatLatLng(latitude, longitude)).build();
    }

    /**
     * @param latitude a latitude.
     * @param longitude a longitude.
     * @return "lat,lng" with a decimal point whatever the device's locale.
     */
    @NonNull
    private static String formatLatLng(final double latitude, final double longitude) {
        // Locale.US forces a decimal point, since a locale's decimal comma would clash with the
        // comma between the two values. %f gives six decimals: 1.5 and -2.25 become
        // "1.500000,-2.250000".
        return String.format(Locale.US, "%f,%f", latitude, longitude);
    }

    private MapIntentUtils() {
        throw new UnsupportedOperationException();
    }
}
