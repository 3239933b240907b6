package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;

/**
 * Builds the request that claims a campaign by the code the user scanned
 * ({@code POST v15/codes/<code>/claims}).
 */
public final class ClaimRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public ClaimRequestFactory(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // Goes through requireRetriever, unlike the factories that accept null, because a claim is
        // made for the signed-in user.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @param code the scanned code.
     * @return the claim request.
     */
    @NonNull
    public AbstractRequest newClaimRequest(@NonNull final String code) {
        // Uri.encode escapes the scanned code, so a slash or question mark in it stays inside the
        // one path segment.
        return newRequest(HttpMethod.POST, "codes/" + Uri.encode(code) + "/claims", null, null);
    }
}
