package com.meldelia.levelup.ui.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the best known device location, requested from the network and GPS providers, and stops
 * requesting after a timeout.
 */
public final class LocationLiveData extends android.support.v4.content.AsyncTaskLoader {

    /**
     * The list of providers to ask for location updates in order of precedence.
     */
    @SuppressWarnings("ConstantName")
    private static final List<String> providers = Arrays.asList(
            LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);

    /**
     * The time to wait for any of the location providers (above) to return a location.
     */
    @SuppressWarnings("ConstantName")
    private static final long timeoutMillis = TimeUnit.MINUTES.toMillis(2);

    /**
     * The number of milliseconds to wait between updates.
     */
    @SuppressWarnings("ConstantName")
    private static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(5);

    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    final AtomicReference<Location> location = new AtomicReference<>();

    private final LocationListener locationListener = new LocationUpdateListener(this);

    private final LocationProvider locationProvider;

    /**
     * Stores the new location and passes it on while started, unless this has been reset.
     */
    @Override
    public void deliverResult(Object value) {
        // Once reset, incoming values are ignored so a late update cannot revive a cleared
        // location.
        if(!isReset()) {
            location.set((Location) value);
            if (isStarted()) {
                super.deliverResult(value);
            }
        }
    }

    @Override
    public Object loadInBackground() {
        return location.get();
    }

    //
    // Public API
    //

    public LocationLiveData(final Context context) {
        super(context);

        // A provider set in LocationUtils takes precedence; without one and without a
        // LocationManager, locationProvider stays null and no updates are ever requested.
        final LocationProvider provider;
        //noinspection ConstantConditions // provider is package-private and has static access..
        if (null != LocationUtils.provider) {
            provider = LocationUtils.provider;
        } else {
            final LocationManager manager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            provider = (null != manager) ? new SystemLocationProvider(context, manager) : null;
        }
        this.locationProvider = provider;
    }

    /**
     * Restarts the location updates and, if no location is known yet, takes the last known one.
     */
    @Override
    protected void onForceLoad() {
        // Removes earlier listeners and pending timeouts first so restarting does not register the
        // listener twice or stop the new updates early.
        stopLocationUpdates();
        if (null == location.get()) {
            // Every enabled provider is asked for updates; since both are tried, the last known
            // fix from a later enabled provider overwrites the earlier one.
            for (final String provider : providers) {
                if (null != locationProvider && tryRequestUpdates(locationProvider, provider)) {
                    final Location current = locationProvider.getLastKnownLocation(provider);
                    final Location passive = locationProvider
                            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                    // The passive fix is used when the provider has none or the passive one is
                    // better; both may be null, leaving no location.
                    if (null != current && LocationUtils.isBetterLocation(current, passive)) {
                        location.set(current);
                    } else {
                        location.set(passive);
                    }
                }
            }
        }
        super.onForceLoad();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // A reset forgets the old location so the restart reads fresh last known fixes.
        if (takeContentChanged()) {
            location.set(null);
        }

        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Updates are stopped before the location is cleared so a pending update cannot refill it
        // afterwards.
        onStopLoading();
        location.set(null);
    }

    private boolean tryRequestUpdates(final LocationProvider provider,
            final String locationProvider) {
        try {
            // Each successful request schedules its own two-minute timeout message; the first one
            // to fire removes all updates.
            if (provider.isProviderEnabled(locationProvider)) {
                provider.requestLocationUpdates(locationProvider, updateIntervalMillis,
                        locationListener);
                // stop the updates once the timeout has passed
                timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
                return true;
            }
        } catch (IllegalArgumentException ignored) { }

        return false;
    }

    /**
     * Also called from the timeout handler; safe to call repeatedly.
     */
    void stopLocationUpdates() {
        if (null != locationProvider) {
            locationProvider.removeUpdates(locationListener);
        }
        timeoutHandler.removeMessages(0);
    }
}
