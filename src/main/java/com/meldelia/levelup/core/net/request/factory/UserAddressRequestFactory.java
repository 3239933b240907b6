package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request of the user's delivery addresses ({@code GET v15/user_addresses}).
 */
public final class UserAddressRequestFactory extends AbstractRequestFactory {

    /**
     * The endpoint.
     */
    @NonNull
    public static final String ENDPOINT = "user_addresses";

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public UserAddressRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Addresses belong to a user, so the retriever goes through requireRetriever rather than
        // straight to the base.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest buildUserAddressListRequest() {
        // A GET with no query parameters and no body; the access token decides whose addresses
        // come back.
        return newRequest(HttpMethod.GET, ENDPOINT, null, null);
    }

    /**
     * @return the same request as {@link #buildUserAddressListRequest()}.
     */
    @NonNull
    public AbstractRequest newListRequest() {
        // Delegates so both names always give the same request.
        return buildUserAddressListRequest();
    }
}
