package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;

/**
 * Names a location for the user: its own name, or else its street address, or else its
 * merchant's name.
 */
public final class LocationNames {

    /**
     * @param location the location.
     * @param context the context of the screen that shows the name.
     * @return the location's name, or its street address if it has no name, or its merchant's
     * name if it has neither; the empty string if it has none of them.
     */
    @NonNull
    public static String getDisplayName(@NonNull final Location location,
            @NonNull final Context context) {
        final String name;
        // TextUtils.isEmpty treats null and "" alike, so a missing field and an empty one both
        // fall to the next choice. A name of only spaces still counts.
        if (!TextUtils.isEmpty(location.getName())) {
            name = location.getName();
        } else if (!TextUtils.isEmpty(location.getStreetAddress())) {
            name = location.getStreetAddress();
        } else if (!TextUtils.isEmpty(location.getMerchantName())) {
            name = location.getMerchantName();
        } else {
            // An empty string rather than null, so callers need no null check.
            name = "";
        }
        return name;
    }

    private LocationNames() {
        throw new UnsupportedOperationException();
    }
}
