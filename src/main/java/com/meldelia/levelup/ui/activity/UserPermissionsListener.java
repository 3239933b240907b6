/*
 * Closes a UserPermissionsRequestActivity with the outcome of a permissions request. On a grant it
 * returns RESULT_OK with a copy of the activity's intent that carries the request's access token
 * as an extra. On a denial it returns RESULT_CANCELED with no data.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestListenerInternal;

final class UserPermissionsListener implements PermissionsRequestListenerInternal {
    final UserPermissionsRequestActivity activity;

    UserPermissionsListener(final UserPermissionsRequestActivity context) {
        this.activity = context;
    }

    @Override
    public final void onPermissionsGranted(final PermissionsRequest request) {
        // Copying the launch intent keeps its existing extras in the result alongside the token.
        final Intent data = new Intent(activity.getIntent());
        data.putExtra("com.meldelia.levelup.core.EXTRA_STRING_ACCESS_TOKEN", request.getToken());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public final void onPermissionsDenied() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
