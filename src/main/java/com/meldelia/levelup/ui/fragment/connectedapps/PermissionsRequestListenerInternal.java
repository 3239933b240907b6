package com.meldelia.levelup.ui.fragment.connectedapps;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.PermissionsRequest;

/**
 * A {@link PermissionsRequestListener} of the screens that show a permissions request: an accepted
 * request grants the permissions, a rejected one denies them.
 */
public interface PermissionsRequestListenerInternal extends PermissionsRequestListener {

    /**
     * Called when the user granted the permissions.
     *
     * @param request the accepted request, holding the access token granted to the app.
     */
    void onPermissionsGranted(@NonNull PermissionsRequest request);

    /**
     * Called when the user denied the permissions.
     */
    void onPermissionsDenied();

    /**
     * These defaults map the public events onto grant and deny, so implementers write only
     * onPermissionsGranted and onPermissionsDenied.
     */
    @Override
    default void onRequestAccepted(@NonNull final PermissionsRequest request) {
        onPermissionsGranted(request);
    }

    @Override
    default void onRequestRejected() {
        onPermissionsDenied();
    }
}
