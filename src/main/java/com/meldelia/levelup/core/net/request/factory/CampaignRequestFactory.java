package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the campaign requests: a campaign ({@code GET v15/campaigns/<id>}) and the images of a
 * campaign's goals ({@code GET v15/<goal type>/<id>/image?density=...}).
 */
public final class CampaignRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public CampaignRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        super(context, accessTokenRetriever);
    }

    /**
     * @param campaignId the campaign's id.
     * @return the request of the campaign.
     */
    @NonNull
    public AbstractRequest newGetCampaignRequest(final long campaignId) {
        // The id is written as a decimal number, so 42 gives campaigns/42. There are no query
        // parameters and no body.
        return newRequest(HttpMethod.GET, "campaigns/" + campaignId, null, null);
    }

    /**
     * @param goalType the kind of goal ("visit_based_goals", "spend_based_goals").
     * @param goalId the goal's id.
     * @return the request of the goal's image.
     */
    @NonNull
    public AbstractRequest buildImageRequest(@NonNull final String goalType, final long goalId) {
        final Map<String, String> params = new HashMap<String, String>();
        // The value comes from getDensity(), so the same goal gets a different URL on screens of
        // different density.
        params.put("density", getDensity());
        // goalType and the id are joined unencoded, so goalType must be one plain path segment
        // such as visit_based_goals.
        return newRequest(HttpMethod.GET, goalType + "/" + goalId + "/image", params, null);
    }

    /**
     * @param goalType the kind of goal.
     * @param goalId the goal's id.
     * @return a builder of the goal's image URI, with its density.
     * @throws com.meldelia.levelup.core.net.ApiException if the API address is not set.
     */
    @NonNull
    public Uri.Builder withPath(@NonNull final String goalType, final long goalId) {
        // Unlike buildImageRequest, appendPath encodes each segment. The builder is returned
        // unbuilt, so callers can add parameters before calling build().
        return RequestUtils.getApiBaseUri(context).buildUpon().appendPath(API_VERSION)
                .appendPath(goalType).appendPath(String.valueOf(goalId)).appendPath("image")
                .appendQueryParameter("density", getDensity());
    }
}
