/*
 * Entry point for other apps to ask for permissions. onCreate accepts only the
 * ACTION_REQUEST_PERMISSIONS action, with a data URI, from a caller that used
 * startActivityForResult. It looks up the calling package's signature and forwards the URI and
 * signature to UserPermissionsRequestActivity. onActivityResult then hands that screen's result
 * code and data back to the caller. The requestLaunched flag survives recreation through
 * onSaveInstanceState, so the forwarded screen is started only once.
 */
package com.meldelia.levelup.ui.activity.exported;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meldelia.levelup.config.CallerSignatures;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.intent.IntentHelper;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.activity.FormattedException;
import com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

/**
 * This class is an entry point for other applications to request permissions. This will then
 * forward the requests to {@link UserPermissionsRequestActivity}, which will handle the UI.
 */
public final class PermissionsRequestPublicActivity extends BaseNavigationActivity {

    /**
     * {@link #onSaveInstanceState(Bundle)} key.
     */
    private static final String calledThroughKey =
            BundleKeys.makeKey(
                    PermissionsRequestPublicActivity.class, "mCalledThrough");

    /**
     * The code sent when launching the permission request screen.
     */
    private static final int permissionsRequestCode =
            ActivityResultCodes.PERMISSIONS_REQUEST.requestCode;

    /**
     * {@code true} if the permissions request screen has been launched, false otherwise.
     */
    /* package-local */boolean requestLaunched;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        IntentHelper.prepare(intent);

        try {
            if (savedInstanceState != null) {
                requestLaunched = savedInstanceState.getBoolean(calledThroughKey);

                // A restored instance that already launched the request waits for onActivityResult
                // instead of starting a second screen.
                if (requestLaunched) {
                    return;
                }
            }

            // A null action also fails this check, since equals on the literal returns false.
            if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS".equals(intent.getAction())) {
                throw new FormattedException("Unsupported intent action.");
            }

            final Uri permissionsRequestUri = intent.getData();
            // getCallingActivity is null unless this activity was started with
            // startActivityForResult, which is why the error message asks for it.
            final ComponentName componentName = getCallingActivity();

            if (permissionsRequestUri == null || componentName == null) {
                throw new FormattedException("Could not get information about "
                        + "calling activity. This must be started with "
                        + "startActivityForResult(). %s %s", permissionsRequestUri,
                        componentName);
            }

            final String callingPackage = componentName.getPackageName();

            final String callerSignature =
                    CallerSignatures.getCallerSignature(getApplicationContext(), callingPackage);

            final Intent launchIntent = UserPermissionsRequestActivity.createIntent(
                    getApplicationContext(), permissionsRequestUri, callerSignature);

            // Set before launching so that onSaveInstanceState records the launch if the activity
            // is recreated while the request screen is open.
            requestLaunched = true;
            startActivityForResult(launchIntent, permissionsRequestCode);
        } catch (final FormattedException e) {
            e.getMessage();

            // Any validation failure ends this activity with RESULT_CANCELED and no data.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {

        final Object[] values = { resultCode, data };

        // The request code is not checked, so whatever result comes back is relayed unchanged.
        setResult(resultCode, data);
        finish();

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(calledThroughKey, requestLaunched);
    }

}
