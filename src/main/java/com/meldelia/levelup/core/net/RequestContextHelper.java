package com.meldelia.levelup.core.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.IntegerRes;

/**
 * Gives the context that requests for the app's records send: the app id, and the device's last
 * known location (from any provider, the newest) when the app may read it.
 */
public class RequestContextHelper {

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * @param context any context.
     */
    public RequestContextHelper(@NonNull final Context context) {
        // Only the application context is kept, so a helper that outlives an activity does not
        // hold it.
        this.context = context.getApplicationContext();
    }

    /**
     * @return the application context.
     */
    @NonNull
    public final Context getContext() {
        return context;
    }

    /**
     * @return the app's LevelUp app id (the {@code levelup_app_id} integer resource).
     */
    public final long getAppId() {
        // The resource is an int, widened to long.
        return context.getResources().getInteger(IntegerRes.levelup_app_id);
    }

    /**
     * @return the newest last known location, or {@code null} if none is known or the app may not
     * read it.
     */
    @Nullable
    public Location getLocation() {
        Location best = null;
        try {
            final LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (null != manager) {
                // Only enabled providers are asked.
                for (final String provider : manager.getProviders(true)) {
                    final Location location = manager.getLastKnownLocation(provider);
                    // Newest by fix time; of two fixes with the same time, the first one met is
                    // kept.
                    if (null != location && (null == best || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (final SecurityException e) {
            // Without location permission, any location found so far is dropped and none is sent.
            best = null;
        }
        return best;
    }
}
