package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.PermissionsRequestRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpAnimations;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestListener;

/**
 * Shows a {@link PermissionsRequest} to the user.
 */
public final class PermissionsRequestActivity extends AbstractSecureLevelUpActivity {

    /**
     * Extra key for the permission request, for use with intents.
     */
    private static final String permissionsRequestExtra = BundleKeys.buildKey(
            PermissionsRequestActivity.class, "permissionsRequest");

    /**
     * Extra key for the permission request ID, for use with intents.
     */
    private static final String permissionsRequestIdExtra = BundleKeys.buildKey(
            PermissionsRequestActivity.class,
            "permissionsRequestId");

    /**
     * Listener set on the {@link PermissionsRequestFragment}.
     */
    private final PermissionsRequestListener listener = new com.meldelia.levelup.ui.activity.PermissionsRequestListener(this);

    /**
     * Show a loaded {@link PermissionsRequest} in the given activity.
     *
     * @param activity the activity to show the request in.
     * @param request the request to show.
     */
    static void onPermissionsRequestLoaded(final PermissionsRequestActivity activity,
            final PermissionsRequest request) {
        // Called through PermissionsRequestCallback when the request arrives from the network, not
        // from the intent.
        activity.showPermissionsRequest(request);
    }

    /**
     * Add the {@link #permissionsRequestExtra} extra to an intent.
     *
     * @param intent the intent to add the extra to.
     * @param permissionsRequest the permissionsRequest to add to the intent.
     */
    public static void putPermissionsRequest(final Intent intent,
            final PermissionsRequest permissionsRequest) {
        intent.putExtra(permissionsRequestExtra, permissionsRequest);
    }

    @Override
    public final void finish() {
        super.finish();
        // This runs after super.finish so the slide-down exit animation replaces the default one.
        overridePendingTransition(LevelUpAnimations.hold, LevelUpAnimations.levelup_window_slide_down);
    }

    @Override
    protected final void onLockStateChanged(final boolean locked) {
        // noop
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(LevelUpStringIds.levelup_title_permissions_request);
        setContentView(LayoutResources.levelup_activity_permissions_request);

        final Intent intent = getIntent();

        final String permissionRequestIdString =
                intent.getStringExtra(permissionsRequestIdExtra);

        final int permissionRequestId;

        // The ID extra arrives as a string. Integer.valueOf throws NumberFormatException on text
        // that is not a number, and that exception is not caught here. A missing ID becomes 0,
        // which is read as not given.
        if (null != permissionRequestIdString) {
            permissionRequestId = Integer.valueOf(permissionRequestIdString);
        } else {
            permissionRequestId = 0;
        }

        final PermissionsRequest request = intent.getParcelableExtra(permissionsRequestExtra);

        try {
            // Either the request or a non-zero request ID must be given
            if (null != request) {
                // A request that is not PENDING cannot be acted on, so the activity cancels
                // itself.
                if (PermissionsRequest.State.PENDING != request
                        .getState()) {
                    throw new // NOPMD
                    FormattedException(
                            "Request '%s' is not pending.",
                            request);
                }

                // The fragment is added from the intent only on first creation. After a restore,
                // the existing fragment has its listener set again in onResumeFragments.
                if (null == savedInstanceState) {
                    showPermissionsRequest(request);
                }
            } else {
                // With no request and an ID of 0, there is nothing to load, so the activity
                // cancels.
                if (0 == permissionRequestId) {
                    throw new // NOPMD
                    FormattedException(
                            "Missing arguments. Intent extras %s or %s must be set",
                            permissionsRequestExtra,
                            permissionsRequestIdExtra);
                }

                final Context appContext = getApplicationContext();
                final PermissionsRequestRequestFactory discoverRequest =
                        new PermissionsRequestRequestFactory(appContext,
                                new AccessTokenCacheRetriever());

                final AbstractRequest permissionRequest =
                        discoverRequest.buildPermissionsRequestRequest(permissionRequestId);

                final PermissionsRequestActivity$PermissionsRequestCallback permissionRequestCallback =
                        new PermissionsRequestActivity$PermissionsRequestCallback(permissionRequest,
                                PermissionsRequestActivity$PermissionsRequestCallback.class
                                        .getName());

                // The request is loaded by a worker fragment that is added only if absent, so a
                // re-creation does not start a second request.
                LevelUpWorkerFragment.addIfAbsent(
                        DatabaseHelperUtils.nonNull(getSupportFragmentManager()),
                        permissionRequest,
                        permissionRequestCallback);
            }
        } catch (final FormattedException e) {
            // Any FormattedException cancels the activity and finishes it.
            e.getMessage();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected final void onResumeFragments() {
        // A fragment restored after re-creation loses its listener field, so the listener is
        // attached again here before the superclass runs.
        final PermissionsRequestFragment fragment =
                (PermissionsRequestFragment) getSupportFragmentManager().findFragmentByTag(
                        PermissionsRequestFragment.class.getName());
        if (null != fragment) {
            fragment.listener = listener;
        }

        super.onResumeFragments();
    }

    @Override
    protected final void configureActionBar(final boolean backButtonEnabled) {
        super.configureActionBar(false);
    }

    /**
     * Show a new {@link PermissionsRequest}.
     *
     * @param request the request to show.
     */
    private void showPermissionsRequest(final PermissionsRequest request) {
        final PermissionsRequestFragment frag = new PermissionsRequestFragment();

        final Bundle arguments = new Bundle();
        frag.putRequestArguments(arguments, request);
        frag.listener = listener;

        // The b call on the transaction is given the content container, the new fragment and its
        // class-name tag.
        getSupportFragmentManager().beginTransaction()
                .replace(IdResources.levelup_activity_content, frag,
                        PermissionsRequestFragment.class.getName()).commit();
    }
}
