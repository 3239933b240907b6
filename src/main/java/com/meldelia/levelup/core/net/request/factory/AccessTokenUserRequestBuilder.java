package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.FixedAccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;

/**
 * Builds the request of the user an access token belongs to ({@code GET v15/users}), with a token
 * given by {@link #setAccessToken(String)} (one just received, not stored yet) or else the one the
 * retriever gives.
 */
public final class AccessTokenUserRequestBuilder extends AbstractRequestFactory {

    /**
     * The token set, or {@code null} to use the retriever's.
     */
    @Nullable
    private String accessTokenValue;

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the stored access token.
     */
    public AccessTokenUserRequestBuilder(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param token the access token to send.
     * @return this builder.
     */
    @NonNull
    public AccessTokenUserRequestBuilder setAccessToken(@Nullable final String token) {
        // Null clears a token set before, so build goes back to the retriever.
        accessTokenValue = token;
        return this;
    }

    /**
     * @return the request.
     */
    @NonNull
    public AbstractRequest build() {
        // A set token wins over the retriever, even when it is empty. That lets the user of a
        // token just received be read before it is stored.
        final AccessTokenRetriever tokenSource = null != accessTokenValue
                ? new FixedAccessTokenRetriever(accessTokenValue) : accessTokenRetriever;
        // This is built directly because newRequest would always use the factory's retriever and
        // ignore the set token.
        return new LevelUpRequest(context, HttpMethod.GET, API_VERSION,
                UserRequestBuilder.ENDPOINT, null, null, tokenSource);
    }
}
