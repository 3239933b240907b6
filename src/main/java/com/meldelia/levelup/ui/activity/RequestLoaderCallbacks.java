/*
 * Loads the request of a LocationRequestActivity. onCreateLoader asks the activity for a
 * RequestFactory and wraps it in a RequestLoader, and onLoadFinished hands any non-null
 * AbstractRequest back through onRequestLoaded. The activity keeps one instance in its
 * requestCallbacks field.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.ui.loader.RequestLoader;

/**
 * Handles loading {@link AbstractRequest}s for the {@link LocationRequestActivity}.
 */
final class RequestLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The activity creating and receiving the requests.
     */
    final LocationRequestActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The activity creating and receiving the requests.
     */
    /* Package */RequestLoaderCallbacks(final LocationRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(@NonNull final android.support.v4.content.Loader loader,
                               @Nullable final Object data) {
        final AbstractRequest request = (AbstractRequest) data;
        // A null result is dropped, so onRequestLoaded only ever receives a request.
        if (null != request) {
            activity.onRequestLoaded(request);
        }
    }

    @NonNull
    @Override
    public final android.support.v4.content.Loader<AbstractRequest> onCreateLoader(
            final int id, @Nullable final Bundle args) {
        final Context applicationContext = activity.getApplicationContext();
        // createRequest runs on each loader creation, so the factory reflects the activity's state
        // at that moment.
        final RequestFactory requestFactory = activity.createRequest(applicationContext);

        return new RequestLoader(applicationContext, requestFactory);
    }

    @Override
    public final void onLoaderReset(@NonNull final android.support.v4.content.Loader loader) {
        // Pass
    }
}
