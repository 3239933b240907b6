package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * What every request needs besides its own parts: the application context (which gives the API
 * address, see {@link com.meldelia.levelup.core.net.RequestUtils#getApiBaseUri(Context)}) and the
 * {@link AccessTokenRetriever} of the user's token, if the request is sent with one. The screens
 * read these under several names: {@link #context}, {@link #mContext} and {@link #baseUrl} are the
 * same context; {@link #accessTokenRetriever}, {@link #retriever}, {@link #tokenRetriever} and
 * {@link #accessToken} are the same retriever.
 */
public class RequestConfig {

    /**
     * The application context.
     */
    @NonNull
    public final Context context;

    /**
     * The application context (same as {@link #context}).
     */
    @NonNull
    public final Context mContext;

    /**
     * The context that gives the API's base URL (same as {@link #context}).
     */
    @NonNull
    public final Context baseUrl;

    /**
     * Gives the access token, or {@code null} for requests sent without one.
     */
    @Nullable
    public final AccessTokenRetriever accessTokenRetriever;

    /**
     * Same as {@link #accessTokenRetriever}.
     */
    @Nullable
    public final AccessTokenRetriever retriever;

    /**
     * Same as {@link #accessTokenRetriever}.
     */
    @Nullable
    public final AccessTokenRetriever tokenRetriever;

    /**
     * Same as {@link #accessTokenRetriever}.
     */
    @Nullable
    public final AccessTokenRetriever accessToken;

    /**
     * @param context any context; its application context is kept.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public RequestConfig(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // The application context is kept, so a config that outlives a screen does not hold that
        // screen's context.
        final Context appContext = context.getApplicationContext();
        // getApplicationContext can return null, and then the given context is kept instead.
        this.context = null == appContext ? context : appContext;
        // Every context alias points to the one object. Being final, they can never drift apart.
        this.mContext = this.context;
        this.baseUrl = this.context;
        // The four retriever fields share one reference, null included.
        this.accessTokenRetriever = accessTokenRetriever;
        this.retriever = accessTokenRetriever;
        this.tokenRetriever = accessTokenRetriever;
        this.accessToken = accessTokenRetriever;
    }

    /**
     * @param retriever a retriever that must be given.
     * @return {@code retriever}.
     * @throws IllegalArgumentException if it is {@code null}.
     */
    @NonNull
    protected static AccessTokenRetriever requireRetriever(
            @Nullable final AccessTokenRetriever retriever) {
        // Subclasses call this inside their super call, so a missing retriever fails before any
        // field is set.
        if (null == retriever) {
            throw new IllegalArgumentException("accessTokenRetriever cannot be null");
        }
        return retriever;
    }
}
