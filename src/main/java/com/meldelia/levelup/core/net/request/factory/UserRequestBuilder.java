package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the logged-in user ({@code GET v15/users}; the access token says which
 * user).
 */
public final class UserRequestBuilder extends AbstractRequestFactory {

    /**
     * The endpoint of the logged-in user.
     */
    @NonNull
    public static final String ENDPOINT = "users";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public UserRequestBuilder(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // The endpoint names no user, so a retriever is required; it goes through requireRetriever
        // rather than straight to the base.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest build() {
        // A GET with no parameters and no body; the token alone picks the user.
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }

    /**
     * @return the same request as {@link #build()}.
     */
    @NonNull
    public AbstractRequest buildUserRequest() {
        // Delegates so both names always give the same request.
        return build();
    }
}
