package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.geometry.RadianLatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DateFormatter;

import java.util.Date;
import java.util.Locale;

/**
 * LevelUp locations data schema.
 */
public final class LocationsContract implements BaseColumns {

    /**
     * The {@link Uri} for locations.
     */
    private static volatile Uri locationsUri = null;

    /**
     * This is used for synchronization use only.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Get the {@link Uri} for the locations.
     *
     * @return the {@link #locationsUri}.
     */
    @NonNull
    @CheckResult
    public static Uri getLocationsUri(@NonNull final Context context) {
        // This uses the same double-checked lazy init as the provider authority; the value is
        // cached for the life of the process.
        Uri result = locationsUri;
        if (result == null) {
            synchronized (lock) {
                result = locationsUri;
                if (result == null) {
                    result = LevelUpProvider.getAuthorityUri(context).buildUpon()
                                            .appendPath("locations").build();
                    locationsUri = result;
                }
            }
        }
        return result;
    }

    /**
     * Get a {@link ContentValues} representation of a location.
     *
     * @param location the location to convert to a map of content values.
     * @return the {@link ContentValues} representation of {@code location}.
     */
    @NonNull
    @CheckResult
    public static ContentValues toContentValues(@NonNull final Location location) {
        return LocationsContract.toContentValuesWithDate(location, null);
    }


    /**
     * Return a {@link ContentValues} map which is a copy of {@code location} but includes the
     * {@code lastUpdated} column.
     *
     * @param location the location to convert to a map.
     * @param lastUpdated the last time the location was updated, or {@code null}.
     * @return a new {@link ContentValues} map with the contents of {@code location} and
     *         {@code lastUpdated}.
     */
    @NonNull
    @CheckResult
    public static ContentValues toContentValuesWithDate(@NonNull final Location location,
            @Nullable final Date lastUpdated) {
        final ContentValues map = new ContentValues();

        ContentValuesUtils.put(map, "categories",
                CategorySelection.toDelimitedString(location.getCategories()));
        ContentValuesUtils.put(map, "delivery_menu_url", location.getDeliveryMenuUrl());
        ContentValuesUtils.put(map, "extended_address", location.getExtendedAddress());
        ContentValuesUtils.put(map, "hours", location.getHours());
        map.put("id", location.getId());

        final Double latitude = location.getLatitude();
        // NaN is stored as SQL NULL so that range comparisons in queryNearby never match a row
        // without coordinates.
        map.put("latitude", latitude.isNaN() ? null : latitude);

        ContentValuesUtils.put(map, "locality", location.getLocality());

        final Double longitude = location.getLongitude();
        map.put("longitude", longitude.isNaN() ? null : longitude);

        map.put("merchant_id", location.getMerchantId());
        map.put("merchant_name", location.getMerchantName());
        ContentValuesUtils.put(map, "name", location.getName());
        map.put("shown", location.isShown());
        ContentValuesUtils.put(map, "phone", location.getPhone());
        ContentValuesUtils.put(map, "pickup_menu_url", location.getPickupMenuUrl());
        ContentValuesUtils.put(map, "postal_code", location.getPostalCode());
        ContentValuesUtils.put(map, "region", location.getRegion());
        ContentValuesUtils.put(map, "street_address", location.getStreetAddress());
        // last_updated is NULL when no date is given, so deleteUpdatedBefore prunes such rows.
        ContentValuesUtils.put(map, "last_updated",
                lastUpdated != null ? DateFormatter.format(lastUpdated) : null);

        return map;
    }

    /**
     * Delete any data from the locations table that was last updated before the given timestamp,
     * or that has no update timestamp.
     *
     * This runs through the content resolver so that observers are notified of the change.
     *
     * @param date prune all entries older than this.
     */
    public static void deleteUpdatedBefore(@NonNull final Context context,
            @NonNull final Uri contentUri, @NonNull final Date date) {
        // Rows with a NULL last_updated are deleted as well, since a "<" comparison with NULL
        // never matches.
        final String selection =
                String.format(
                        Locale.US,
                        // This is a bit confusing -- \"%s\" puts the column name in double
                        // quotes to prevent sqlite from using the value as a literal. There are
                        // not double quotes inside the format string itself.
                        "\"%s\" < ? OR \"%s\" is NULL",
                        "last_updated",
                        "last_updated");

        final String[] selectionArgs = {
                DateFormatter.format(date)
        };

        context.getContentResolver().delete(contentUri, selection, selectionArgs);
    }

    /**
     * Query the locations content provider for nearby locations.
     *
     * @param resolver the {@link ContentResolver} to query.
     * @param contentUri the {@link Uri} to query on (i.e, {@link #getLocationsUri(Context)}).
     * @param searchLatitudeDegrees the latitude to search from.
     * @param searchLongitudeDegrees the longitude to search from.
     * @param searchRadiusKilometers search for locations within this kilometer radius.
     * @param projection the projection of the returned columns.
     * @param query an additional selection that the matching rows must satisfy.
     * @param preFilter the arguments for the additional selection.
     * @param sortOrder the sort order of the matching records.
     * @return a cursor that can be iterated for matching locations.
     */
    @CheckResult
    @Nullable
    public static Cursor queryNearby(@NonNull final ContentResolver resolver,
            @NonNull final Uri contentUri,
            final double searchLatitudeDegrees, final double searchLongitudeDegrees,
            final double searchRadiusKilometers,
            @SuppressWarnings("SameParameterValue")
            @Nullable final String[] projection,
            @Nullable final String query, @Nullable final String[] preFilter,
            @Nullable final String sortOrder) {

        final RadianLatLng start =
                RadianLatLng.fromDegrees(searchLatitudeDegrees, searchLongitudeDegrees);
        // The radius is checked only after the start point is built; a negative radius gives
        // IllegalArgumentException.
        if (searchRadiusKilometers < 0) {
            throw new IllegalArgumentException();
        }

        // Angular radius of the search circle on the earth's surface.
        final double km = 6371.009765625;
        final double rad = searchRadiusKilometers / km;

        double minLat = start.radianLatitude - rad;
        double maxLat = start.radianLatitude + rad;

        double minLon;
        double maxLon;

        // The longitude spread is computed only when the box does not reach a pole. Near a pole
        // cos(lat) tends to zero and every longitude is within range.
        if ((minLat > RadianLatLng.MIN_LATITUDE)
                && (maxLat < RadianLatLng.MAX_LATITUDE)) {

            final double deltaLon =
                    Math.asin(Math.sin(rad) / Math.cos(start.radianLatitude));

            minLon = start.radianLongitude - deltaLon;
            if (minLon < RadianLatLng.MIN_LONGITUDE) {
                // This wraps across the antimeridian so the value stays in range. The result can
                // leave minLon greater than maxLon.
                minLon = minLon + Math.PI * 2;
            }

            maxLon = start.radianLongitude + deltaLon;
            if (maxLon > RadianLatLng.MAX_LONGITUDE) {
                maxLon = maxLon - Math.PI * 2;
            }
        } else {
            // At a pole the latitude is clamped, and the full longitude range is searched.
            minLat = Math.max(minLat, RadianLatLng.MIN_LATITUDE);
            maxLat = Math.min(maxLat, RadianLatLng.MAX_LATITUDE);
            minLon = RadianLatLng.MIN_LONGITUDE;
            maxLon = RadianLatLng.MAX_LONGITUDE;
        }

        final RadianLatLng min = RadianLatLng.fromRadians(minLat, minLon);
        final RadianLatLng max = RadianLatLng.fromRadians(maxLat, maxLon);

        // When the box crosses the antimeridian, a row must satisfy either longitude bound, so the
        // query uses OR instead of AND.
        final boolean max180 = min.radianLongitude > max.radianLongitude;

        return resolver.query(
                contentUri, projection,
                ContentValuesUtils.appendSelection(
                        query,
                        // If either order should be true ("max180") switch to OR. Strict AND
                        // can't match against some min/max values.
                        // Has the potential of returning some false positives when max < min.
                        String.format(Locale.US,
                                "(%s >= ? AND %s <= ?) AND (%s >= ? %s %s <= ?)",
                                "latitude", "latitude", "longitude",
                                max180 ? "OR" : "AND", "longitude")),
                ContentValuesUtils.appendSelectionArgs(
                        preFilter,
                        String.valueOf(min.latitudeDegrees),
                        String.valueOf(max.latitudeDegrees),
                        String.valueOf(min.longitudeDegrees),
                        String.valueOf(max.longitudeDegrees)),
                sortOrder);
    }
}
