/*
 * Payment-token loader callbacks bound to a NotPaymentEligibleActivity. They report themselves
 * inactive once the activity is finishing, and they close the activity with RESULT_OK when payment
 * becomes enabled. When a refresh request is ready, they register it through LevelUpWorkerFragment
 * together with a PaymentTokenRefreshCallback and the payment token content URI.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.callback.PaymentTokenCallbacks;

/**
 * Payment token callbacks for {@link NotPaymentEligibleActivity}, which finish the activity once
 * payments are enabled.
 */
final class NotPaymentEligibleRefreshCallback extends PaymentTokenCallbacks {

    /**
     * Reference to outer Activity.
     */
    final NotPaymentEligibleActivity activity;

    /**
     * @param context the activity to report to.
     */
    public NotPaymentEligibleRefreshCallback(final NotPaymentEligibleActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected final boolean isActive() {
        // Becomes false as soon as finish() has been called, so after onEnabled has run, this
        // callback no longer reports itself active.
        return !activity.isFinishing();
    }

    @Override
    protected final void onEnabled() {
        // The result is set before finish() so that the activity that started this screen receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected final void onRequestReady(final Boolean result,
            final AbstractRequest operation) {
        final NotPaymentEligibleActivity$PaymentTokenRefreshCallback cb =
                new NotPaymentEligibleActivity$PaymentTokenRefreshCallback(operation,
                        NotPaymentEligibleActivity$PaymentTokenRefreshCallback.class.getName());

        // The request, its callback and the payment token content URI go to the worker fragment
        // together; the fragment manager is passed through DatabaseHelperUtils.nonNull first.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(
                DatabaseHelperUtils.nonNull(activity.getSupportFragmentManager()), operation, cb,
                PaymentTokenTable.getContentUri(activity.getApplicationContext()), null, null);
    }
}
