package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.CategorySelection;
import com.meldelia.levelup.core.storage.provider.LocationsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds {@link Location}s from rows of the {@code locations} table, as
 * {@link LocationsContract#toContentValues(Location)} writes them: the category ids are one
 * comma-delimited string ({@link CategorySelection#toDelimitedString}), a missing coordinate is
 * SQL NULL (read back as {@link Double#NaN}) and {@code shown} is 0/1.
 */
public final class LocationCursorFactory extends AbstractCursorModelFactory<Location> {

    /**
     * @param context the context the locations are read in.
     */
    public LocationCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Location createFrom(@NonNull final Cursor cursor) {
        // Argument order must follow the Location constructor. Latitude and longitude are both
        // doubles and many neighbours are Strings, so a mix-up still compiles.
        return new Location(parseCategories(getString(cursor, "categories")),
                getString(cursor, "delivery_menu_url"),
                getString(cursor, "extended_address"),
                getString(cursor, "hours"),
                getLong(cursor, "id"),
                getDouble(cursor, "latitude"),
                getString(cursor, "locality"),
                getDouble(cursor, "longitude"),
                getLong(cursor, "merchant_id"),
                getString(cursor, "merchant_name"),
                getString(cursor, "name"),
                getString(cursor, "phone"),
                getString(cursor, "pickup_menu_url"),
                getString(cursor, "postal_code"),
                getString(cursor, "region"),
                getBoolean(cursor, "shown"),
                getString(cursor, "street_address"));
    }

    /**
     * @param delimited the category ids as stored, e.g. {@code ",3,7,"}, or {@code null}.
     * @return the category ids, in order; empty if none are stored.
     * @throws NumberFormatException if the stored text holds something other than ids.
     */
    @NonNull
    private static List<Long> parseCategories(@Nullable final String delimited) {
        // A new list is built on each call, so the Location never shares it with another row.
        final List<Long> categories = new ArrayList<Long>();

        if (null != delimited) {
            // For example, ",3,7," splits into "", "3" and "7". String.split drops the trailing
            // empty piece, and the leading one is skipped below.
            for (final String id : delimited.split(",")) {
                // The stored text starts and ends with a comma, which gives empty pieces.
                if (!id.isEmpty()) {
                    // trim() accepts spaces around an id, as in ", 3,". A piece of only spaces is
                    // not empty, though: it trims to "" and Long.valueOf throws
                    // NumberFormatException.
                    categories.add(Long.valueOf(id.trim()));
                }
            }
        }

        return categories;
    }
}
