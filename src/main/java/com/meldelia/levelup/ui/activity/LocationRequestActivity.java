package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * A GPS enabled activity.
 */
public abstract class LocationRequestActivity extends BaseNavigationActivity {

    /**
     * The loader identifier for our location data loader.
     */
    protected static final int LOCATION_LOADER_ID = IdGenerator.generateId();

    /**
     * The loader identifier for our request data loader.
     */
    protected static final int REQUEST_LOADER_ID = IdGenerator.generateId();

    /**
     * The {@link RequestLoaderCallbacks} which load
     * this activity's {@link AbstractRequest}s.
     */
    protected final RequestLoaderCallbacks requestCallbacks = new RequestLoaderCallbacks(this);

    /**
     * The last {@link Location} loaded.
     */
    @VisibleForTesting
    protected Location lastLocation;

    /**
     * Provides an action to run each time a location has been loaded.
     *
     * @return A runnable to run after a location is loaded, or {@code null}
     * for none.
     */
    protected Runnable createLocationLoadedAction() {
        // The default returns null, so nothing runs after a location loads. Subclasses override
        // this to add an action.
        return null;
    }

    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();

        // The location loader starts from this lifecycle hook. Subsequent requests can read
        // lastLocation once it arrives.
        getSupportLoaderManager().restartLoader(LOCATION_LOADER_ID, null, new LocationLoaderCallbacks(this));
    }

    /**
     * Creates the {@link RequestFactory} for the request to be made by this
     * activity.
     *
     * @param context Any {@link Context}.
     * @return The relevant request to be made by this activity.
     */
    @NonNull
    protected abstract RequestFactory createRequest(@NonNull Context context);

    /**
     * Called when the request created from {@link #createRequest(Context)}
     * has been loaded.
     */
    protected abstract void onRequestLoaded(@NonNull AbstractRequest r);
}
