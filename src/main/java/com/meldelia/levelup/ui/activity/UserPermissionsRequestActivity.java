/*
 * Handles a request to grant permissions to another app. createIntent packs the target URI and
 * mobile app identifier into an intent with a fixed action, and onCreate checks that intent on a
 * fresh start. It checks the action, compares the URI authority with a string resource, parses
 * app_id and collects the permission values, then posts a JSON body to the permissions_requests
 * endpoint through a worker fragment. That worker's callback later swaps in the permissions
 * request fragment, wired to this activity's listener. Any failed check ends the activity with
 * RESULT_CANCELED.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PermissionsRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpAnimations;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestListener;
import com.meldelia.levelup.ui.util.ActivityIntents;

import java.util.Collection;

public final class UserPermissionsRequestActivity extends AbstractSecureLevelUpActivity {

    /**
     * Mobile app identifier extra.
     */
    private static final String MOBILE_APP_IDENTIFIER_EXTRA = BundleKeys.extraKey(
            UserPermissionsRequestActivity.class, "mobileAppIdentifier"); //$NON-NLS-1$

    /**
     * Listener used to grant permissions to the application.
     */
    /* package */final PermissionsRequestListener listener = new UserPermissionsListener(this);

    /**
     * Construct an intent for the activity.
     * 
     * @param context the context to use.
     * @param uri the permissions request URI.
     * @param mobileAppIdentifier the mobile app identifier which we are requesting a token for.
     * @return the intent to start the activity.
     */
    public static Intent createIntent(final Context context, final Uri uri,
            final String mobileAppIdentifier) {

        final Intent result =
                ActivityIntents.forAction(context,
                        LevelUpStringIds.levelup_activity_user_permissions_request);
        // This action string must equal the one checked in onCreate, otherwise the intent is
        // rejected there.
        result.setAction("com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS"); //$NON-NLS-1$
        result.setData(uri);
        result.putExtra(MOBILE_APP_IDENTIFIER_EXTRA, mobileAppIdentifier);
        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(LevelUpStringIds.levelup_title_permissions_request);
        setContentView(LayoutResources.levelup_activity_permissions_request);

        // Checks and the network request run only on a fresh start; after a restore the fragments
        // added earlier come back through the fragment manager.
        if (null == savedInstanceState) {
            try {
                // Extract the intent data.
                final Intent intent = getIntent();
                // Each rejection in this block throws FormattedException, which the catch below
                // turns into a cancelled result.
                if (!"com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS".equals(intent.getAction())) { //$NON-NLS-1$
                    throw new FormattedException("Unsupported intent action"); //$NON-NLS-1$
                }
                final String errorBadIntentData = "Could not understand intent data URI"; //$NON-NLS-1$

                // Extract uri data.
                final Uri data = intent.getData();
                // A missing data URI and a URI whose authority differs from the configured
                // authorization host are reported with the same message.
                if (data == null) {
                    throw new FormattedException(errorBadIntentData);
                }
                final String authorizationHost =
                        getString(LevelUpStringIds.levelup_app_url_host_authorization);
                if (!authorizationHost.equals(data.getAuthority())) {
                    throw new FormattedException(errorBadIntentData);
                }
                final int appId;
                final String appIdParameterName = "app_id"; //$NON-NLS-1$
                try {
                    // getQueryParameter gives null when app_id is absent, and
                    // Integer.parseInt(null) throws NumberFormatException, so a missing value is
                    // handled like a non-numeric one such as app_id=abc.
                    appId = Integer.parseInt(data.getQueryParameter(appIdParameterName));
                } catch (final NumberFormatException e) {
                    final FormattedException exception =
                            new FormattedException("Could not parse uri parameter %s", //$NON-NLS-1$
                                    appIdParameterName);
                    // Keeps the parse failure as the cause so its message is not lost.
                    exception.initCause(e);
                    throw exception;
                }
                // A value such as app_id=-3 stops here and leads to a cancelled result.
                if (appId < 0) {
                    throw new FormattedException("URI parameter %s must be a positive non-zero integer.", appIdParameterName); //$NON-NLS-1$
                }
                // Collects every repeated permission parameter in order, so
                // ?permission=a&permission=b gives [a, b]; with none present an empty array is
                // sent.
                final Collection<String> permissions = data.getQueryParameters("permission"); //$NON-NLS-1$

                // Get the mobile app identifier from the intent.
                final String mobileAppIdentifier = intent.getStringExtra(MOBILE_APP_IDENTIFIER_EXTRA);
                // The identifier comes only from the extra that createIntent puts, never from the
                // URI.
                if (null == mobileAppIdentifier) {
                    throw new FormattedException("Missing argument. Needs %s", MOBILE_APP_IDENTIFIER_EXTRA); //$NON-NLS-1$
                }

                final Context context = getApplicationContext();

                // The factory is used only for its context and access token retriever, which the
                // hand-built request below reuses.
                final AbstractRequestFactory requestFactory =
                        new PermissionsRequestFactory(context, new AccessTokenCacheRetriever());

                /*
                 * Build the permissions request body.
                 */
                final JsonObject body = new JsonObject();
                // With app_id=42 the inner object becomes
                // {"app_id":42,"mobile_app_identifier":...,"permission_keynames":[...]}.
                final JsonObject inner_body = new JsonObject();
                inner_body.addProperty("app_id", Integer.valueOf(appId)); //$NON-NLS-1$
                inner_body.addProperty("mobile_app_identifier", mobileAppIdentifier); //$NON-NLS-1$
                final JsonArray permissionsJsonArray = new JsonArray();
                for (final String permission : permissions) {
                    permissionsJsonArray.add(new JsonPrimitive(permission));
                }
                inner_body.add("permission_keynames", permissionsJsonArray); //$NON-NLS-1$
                // The inner object is nested under the type key taken from
                // PermissionsRequestJsonFactory.
                body.add(new PermissionsRequestJsonFactory().getTypeKey(), inner_body);

                // Build the permissions request request.
                final LevelUpRequest request =
                        new LevelUpRequest(requestFactory.context, HttpMethod.POST, "v15", //$NON-NLS-1$
                                "permissions_requests", null, //$NON-NLS-1$
                                new JsonElementRequestBody(body),
                                requestFactory.accessTokenRetriever);

                // Get the fragment manager.
                final FragmentManager fm =
                        DatabaseHelperUtils.checkNotNull(getSupportFragmentManager());

                // Build callback and worker fragment.
                LevelUpWorkerFragment.addIfAbsent(fm, request,
                        new UserPermissionsRequestActivity$PermissionsRequestCallback(request,
                                AbstractPermissionsRequestCallback.class.getName()));

            } catch (final FormattedException e) {
                // A rejected intent ends the activity with RESULT_CANCELED before any request is
                // made.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onLockStateChanged(final boolean locked) {
        // Nothing to do when the lock state changes.
    }

    @Override
    protected void configureActionBar(final boolean showUp) {
        // Always passes false whatever the caller asks for, so this screen gets no up affordance
        // from this path.
        super.configureActionBar(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, every exit gets the hold and slide-down transition, the
        // cancel path above included; it is set after super.finish() so it applies to this
        // closing.
        overridePendingTransition(LevelUpAnimations.hold, LevelUpAnimations.levelup_window_slide_down);
    }
}
