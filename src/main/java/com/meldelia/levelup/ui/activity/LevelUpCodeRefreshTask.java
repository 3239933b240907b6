/*
 * Connects payment-token loading to LevelUpCodeActivity through the isActive, onDisabled and
 * onRequestReady hooks of PaymentTokenCallbacks. The activity's finishing state decides whether
 * the callbacks are active, and a disabled state shows no token. A ready request is queued in a
 * worker fragment against the payment-token content URI, and only then are the user refresh and
 * the permissions request triggered.
 */
package com.meldelia.levelup.ui.activity;

import android.net.Uri;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.callback.PaymentTokenCallbacks;

/**
 * {@link com.meldelia.levelup.ui.loader.callback.PaymentTokenCallbacks} to refresh
 * the payment token shown in the activity.
 */
final class LevelUpCodeRefreshTask extends PaymentTokenCallbacks {

    /**
     * The activity to notify when the state has changed.
     */
    /* package */ final LevelUpCodeActivity activity;

    /**
     * @param activity the enclosing activity.
     */
    public LevelUpCodeRefreshTask(final LevelUpCodeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected boolean isActive() {
        return !activity.isFinishing();
    }

    @Override
    protected void onDisabled() {
        // Passing null asks the activity to show no token.
        LevelUpCodeActivity.showPaymentToken(activity, null);
    }

    @Override
    protected void onRequestReady(
            final Boolean isNfcActive, final AbstractRequest request) {

        // The key comes from the callback's class name, so every call uses the same key.
        final String CALLBACK_KEY = LevelUpCodeActivity$PaymentTokenRefreshCallback.class.getName();
        final LevelUpCodeActivity$PaymentTokenRefreshCallback callback = new LevelUpCodeActivity$PaymentTokenRefreshCallback(
                request, CALLBACK_KEY, isNfcActive);
        Uri paymentTokenUri = PaymentTokenTable.getContentUri(activity
                .getApplicationContext());
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(DatabaseHelperUtils
                .getHelper(activity.getSupportFragmentManager()), request, callback, paymentTokenUri, null, null);

        final BaseNavigationActivity navigationActivity = this.activity;
        // This check runs after the request has been queued. An exception here leaves the worker
        // fragment added but skips the user refresh and the permissions request.
        if (!navigationActivity.contentViewSet) {
            throw new IllegalStateException(
                    "getNavigationMode() must be called after setContentView().");
        }
        // Only navigation mode 3 also refreshes the user.
        if (3 == navigationActivity.navigationMode) {
            LevelUpCodeActivity.refreshUser(this.activity);
        }

        LevelUpCodeActivity.launchPermissionsRequest(this.activity);

    }
}
