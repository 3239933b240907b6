package com.meldelia.levelup.core.net.request.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;

/**
 * The config of the user's answer to a permissions request: {@code PUT
 * v15/permissions_requests/<id>} with {@code {"permissions_request": {"state": ...}}}.
 */
public final class PermissionsRequestConfig extends RequestConfig {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the user's access token.
     */
    public PermissionsRequestConfig(@NonNull final Context context,
            @NonNull final AccessTokenRetriever accessTokenRetriever) {
        // The update must go as the user, so a missing retriever fails here at construction.
        super(context, requireRetriever(accessTokenRetriever));
    }

    /**
     * @param permissionsRequestId the permissions request's id.
     * @param state the user's answer.
     * @return the request.
     */
    @NonNull
    public AbstractRequest createUpdateRequest(final long permissionsRequestId,
            @NonNull final PermissionsRequest.State state) {
        final JsonObject request = new JsonObject();
        // The shared Gson serializes the state, so any naming rules it applies to the enum also
        // apply to what is sent.
        request.add("state",
                GsonModelFactory.getGson().toJsonTree(state, PermissionsRequest.State.class));
        final JsonObject body = new JsonObject();
        // TYPE_KEY wraps the fields, giving {"permissions_request": {"state": ...}}.
        body.add(PermissionsRequestJsonFactory.TYPE_KEY, request);
        // The id goes into the path as a decimal, so 42 gives permissions_requests/42. Null means
        // no query parameters.
        return new LevelUpRequest(context, HttpMethod.PUT, "v15",
                "permissions_requests/" + permissionsRequestId, null,
                new JsonElementRequestBody(body), accessTokenRetriever);
    }
}
