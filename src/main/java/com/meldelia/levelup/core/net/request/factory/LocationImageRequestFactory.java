package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request of a location's image ({@code GET v15/locations/<id>/image?density=...}),
 * which is public.
 */
public final class LocationImageRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     */
    public LocationImageRequestFactory(@NonNull final Context context) {
        // Built with a null retriever, because the location image is public.
        super(context, null);
    }

    /**
     * @param context any context.
     * @param locationId the location's id.
     * @return the request of the image.
     */
    @NonNull
    public AbstractRequest buildRequest(@NonNull final Context context, final long locationId) {
        final Map<String, String> params = new HashMap<String, String>();
        // Reads the density from the context passed in, not from getDensity(). It is the raw float
        // as text, so 2.0f gives "2.0".
        params.put("density", String.valueOf(
                context.getResources().getDisplayMetrics().density));
        // Built directly rather than through newRequest, so the request is built without any
        // retriever.
        return new LevelUpRequest(context, HttpMethod.GET, API_VERSION,
                "locations/" + locationId + "/image", params, null);
    }

    /**
     * @param context any context.
     * @param locationId the location's id.
     * @return the same request as {@link #buildRequest(Context, long)}.
     */
    @NonNull
    public AbstractRequest buildGetImageRequest(@NonNull final Context context,
            final long locationId) {
        // Same request as buildRequest, so changes to the path or parameters belong there.
        return buildRequest(context, locationId);
    }
}
