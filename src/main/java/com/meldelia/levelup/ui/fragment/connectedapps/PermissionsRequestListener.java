package com.meldelia.levelup.ui.fragment.connectedapps;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PermissionsRequest;

/**
 * Told by {@link PermissionsRequestFragment} when the user's answer to the shown
 * {@link PermissionsRequest} has been saved by the web service.
 */
public interface PermissionsRequestListener {

    /**
     * Called when the request was accepted.
     *
     * @param request the accepted request, holding the access token granted to the app.
     */
    void onRequestAccepted(@NonNull PermissionsRequest request);

    /**
     * Called when the request was rejected.
     */
    void onRequestRejected();
}
