package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.location.LocationLiveData;

/**
 * {@link be} that gets the device's current {@link Location}.
 */
public abstract class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    @Override
    public final Loader<Location> onCreateLoader(final int id, final Bundle args) {
        // The application context is used so the loader does not hold on to a short-lived host.
        final Context appContext = getContext().getApplicationContext();
        return new LocationLiveData(appContext);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final Location location = (Location) data;
        // onLocationReceived runs for every result, null included, and always before the found or
        // none callback.
        onLocationReceived(location);
        if (location != null) {
            onLocationFound(location);
        } else {
            // A null location counts as no location being found.
            onNoLocation();
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Nothing
    }

    /**
     * Called every time a location is returned, even if it was not initiated by this request.
     *
     * @param location the location that was received, or null if no location was available.
     */
    protected void onLocationReceived(final Location location) {
        // Default no-op.
    }

    /**
     * Called if the request succeeded and returned a location.
     *
     * @param location the last received location.
     */
    protected void onLocationFound(final Location location) {
        // Default no-op.
    }

    /**
     * Called if the request failed to receive a location.
     */
    protected void onNoLocation() {
        // Default no-op.
    }

    /**
     * @return the {@link Context} to use.
     */
    protected abstract Context getContext();

}
