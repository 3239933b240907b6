/*
 * Closes a PermissionsRequestActivity with RESULT_OK when permissions are granted and with
 * RESULT_CANCELED when they are denied; the granted request is not put into the result.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestListenerInternal;

final class PermissionsRequestListener implements PermissionsRequestListenerInternal {
    final PermissionsRequestActivity activity;

    PermissionsRequestListener(final PermissionsRequestActivity context) {
        this.activity = context;
    }

    @Override
    public final void onPermissionsGranted(final PermissionsRequest token) {
        // setResult comes before finish so that the result reaches the caller.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onPermissionsDenied() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
