package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * A factory that a {@link com.meldelia.levelup.ui.loader.RequestLoader} builds a screen's request
 * with: a fresh one by {@link #createRequest()}, or, when {@link #uriStore} holds a URI under
 * {@link #requestKey}, one from that URI by {@link #createRequestFrom(Uri)}.
 */
public abstract class RequestFactory extends AbstractRequestFactory {

    /**
     * The key of this factory's URI in {@link #uriStore}: the class name.
     */
    @NonNull
    public final String requestKey;

    /**
     * Holds the URI to build the next request from.
     */
    @NonNull
    public final RequestUriStore uriStore;

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    protected RequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        super(context, accessTokenRetriever);
        // getClass() gives the concrete subclass, so each factory type gets its own key, and two
        // instances of one subclass share the same stored URI.
        requestKey = getClass().getName();
        // Each factory opens its own store object, but every store reads and writes the same
        // shared preferences file.
        uriStore = new RequestUriStore(context);
    }

    /**
     * @return a fresh request.
     */
    @NonNull
    public abstract AbstractRequest createRequest();

    /**
     * @param uri a URI an earlier response gave.
     * @return a GET of {@code uri}, or {@code null} if it cannot be used.
     */
    @Nullable
    public AbstractRequest createRequestFrom(@NonNull final Uri uri) {
        // A URI without a scheme, such as a bare path, gives null instead of a request, so the
        // caller falls back to createRequest().
        return null == uri.getScheme() ? null : newGetRequest(uri);
    }
}
