/*
 * Shows why the user can't pay. Callers pass an Error in the intent through putError, and on first
 * creation onCreate hands it to the NotPaymentEligibleFragment found by its class-name tag. At the
 * same time it starts a silent user refresh in a worker fragment. Each time fragments resume, a
 * loader is restarted with a NotPaymentEligibleRefreshCallback bound to this activity. The action
 * bar is always configured with the back-button flag false.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.NotPaymentEligibleFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * Shows the not payment eligible fragment.
 */
public class NotPaymentEligibleActivity extends BaseNavigationActivity {

    /**
     * Extra key for the error, for use with intents.
     */
    private static final String errorExtraKey = BundleKeys.buildKey(
            NotPaymentEligibleActivity.class,
            "error");

    /**
     * Loader ID used for the refresh loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Add the {@link #errorExtraKey} extra to an intent.
     *
     * @param intent the intent to add the extra to.
     * @param error the error to add to the intent.
     */
    public static void putError(final Intent intent,
            final Error error) {
        // Pairs with the getParcelableExtra read in onCreate, which uses the same key.
        intent.putExtra(errorExtraKey, error);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_not_payment_eligible);
        setTitle(LevelUpStringIds.levelup_title_not_payment_eligible);

        // Restored state skips this block, so the error is set and the refresh is started only
        // once for each new launch, not after a rotation.
        if (null == savedInstanceState) {
            // This is null when the intent was built without putError, and that null is passed on
            // to setError.
            final Error error = getIntent().getParcelableExtra(errorExtraKey);
            final Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag(
                            NotPaymentEligibleFragment.class.getName());
            ((NotPaymentEligibleFragment) fragment).setError(error);

            // Silently refresh the user object
            final Context appContext = getApplicationContext();
            // Builds a request for the current user using the application context and an access
            // token read through AccessTokenCacheRetriever.
            final AbstractRequest refreshRequest =
                    new UserRequestBuilder(appContext,
                            new AccessTokenCacheRetriever()).buildUserRequest();
            // The callback id is the callback's class name, the same base id that addIfAbsent
            // works with below.
            final UserRefreshCallback refreshCallback =
                    new UserRefreshCallback(refreshRequest,
                            UserRefreshCallback.class.getName());

            // The user table's content URI is passed with the request so the worker can connect
            // the refresh to stored user data.
            final Uri userUri = UserTable.getContentUri(appContext);
            // addIfAbsent leaves an existing worker for this request in place, so a repeated start
            // doesn't queue a duplicate refresh.
            LevelUpWorkerFragment.addIfAbsent(DatabaseHelperUtils.nonNull(getSupportFragmentManager()),
                    refreshRequest, refreshCallback, userUri, null, null);
        }
    }

    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();
        // restartLoader, unlike initLoader, drops any earlier loader under this id and starts
        // again, so each resume gets fresh results for this activity instance.
        getSupportLoaderManager().restartLoader(loaderId, null,
                new NotPaymentEligibleRefreshCallback(this));
    }

    @Override
    protected final void configureActionBar(final boolean backButtonEnabled) {
        super.configureActionBar(false);
    }

}
