package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link android.support.v4.content.AsyncTaskLoader} that builds an {@link AbstractRequest}
 * using a {@link RequestFactory}.
 */
public final class RequestLoader extends android.support.v4.content.AsyncTaskLoader {
    /**
     * The most recently delivered request. While {@link #resultReady} is set, it is returned
     * again instead of building a new one.
     */
    private final AtomicReference<AbstractRequest> pendingResult =
            new AtomicReference<AbstractRequest>();

    /**
     * Used to track if we have a result or not.
     */
    private final AtomicBoolean resultReady = new AtomicBoolean();

    /**
     * The request factory to use.
     */
    private final RequestFactory requestFactory;

    /**
     * @param context the {@link Context} to use.
     * @param factory the request factory to use, from which we will fetch a request if needed.
     */
    public RequestLoader(final Context context, final RequestFactory factory) {
        super(context);

        requestFactory = factory;
    }

    @Override
    public final void deliverResult(final Object data) {
        AbstractRequest request = (AbstractRequest) data;
        // Results that arrive after a reset are dropped and are not stored, so a reset loader
        // never shows stale data.
        if (isReset()) {
            // The Loader has already been reset, ignore this request.
            return;
        }

        // Update the pending result and signal that data is ready
        pendingResult.set(request);
        // The request is stored before delivery so that onLoadInBackground can hand it back again
        // later without rebuilding.
        resultReady.set(true);

        // The request is only passed on while the loader is started; otherwise it stays stored for
        // a later call.
        if (isStarted()) {
            super.deliverResult(request);
        }
    }

    @Override
    protected final Object onLoadInBackground() {
        // While a result is stored it is reused, so repeated loads return the same request object.
        if (resultReady.get()) {
            // We have a pending result, return it
            return pendingResult.get();
        } else {
            // No stored result, so load a new one
            return super.onLoadInBackground();
        }
    }

    @Override
    public final Object loadInBackground() {
        final RequestFactory factory = requestFactory;
        // A request rebuilt from the stored URI takes priority over a fresh one from the factory.
        final Uri uri = factory.uriStore.getUri(factory.requestKey);
        AbstractRequest request;

        if (uri == null) {
            request = factory.createRequest();
        } else {
            // Fall back to a new request if none can be built from the stored URI.
            request = factory.createRequestFrom(uri);
            // createRequestFrom may not manage to build from the URI, so null falls back to a new
            // request.
            if (request == null) {
                request = factory.createRequest();
            }
        }
        return request;
    }

    @Override
    public final void onContentChanged() {
        // The stored result is cleared first, so the parent's handling never reuses the old
        // request.
        clearResult();
        super.onContentChanged();
    }

    @Override
    protected final void onStartLoading() {
        super.onStartLoading();

        // When the content changed the stored request is discarded, so loadInBackground builds a new
        // one.
        if (takeContentChanged()) {
            clearResult();
        }
        forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        // Stops the loader before the stored result is forgotten.
        onStopLoading();
        clearResult();
    }

    /**
     * Forgets the stored result.
     */
    private void clearResult() {
        pendingResult.set(null);
        resultReady.set(false);
    }
}
