/*
 * Loads the payment options summary and passes it to the payment preference screen. The retrying
 * refresh base class sends the request, and parseResponse builds the summary model from the body.
 * onSuccess then looks up the screen's fragment by its class-name tag and hands it the summary. If
 * no fragment is shown under that tag, the summary is dropped.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;

/**
 * Loads the payment preferences the user's payment method offers and hands them to the
 * {@link AbstractSelectPaymentPreferenceFragment} shown.
 */
/* package */final class PaymentOptionsSummaryCallback
        extends AbstractRetryingRefreshCallback<PaymentOptionsSummary> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<PaymentOptionsSummaryCallback> CREATOR =
            createCreator(PaymentOptionsSummaryCallback.class);

    /**
     * @param request the request of the summary.
     */
    /* package */PaymentOptionsSummaryCallback(@NonNull final AbstractRequest request) {
        super(request, PaymentOptionsSummaryCallback.class.getName());
    }

    /**
     * @param in the parcel to read.
     */
    /* package */PaymentOptionsSummaryCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected PaymentOptionsSummary parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The summary is read from the body's "payment_options_summary" object.
        return new GsonModelFactory<PaymentOptionsSummary>("payment_options_summary",
                PaymentOptionsSummary.class, true).from(response.body);
    }

    @Override
    protected void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // The fragment is looked up on each success, so it can be one the activity recreated since
        // the request started.
        final AbstractSelectPaymentPreferenceFragment fragment =
                (AbstractSelectPaymentPreferenceFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(AbstractSelectPaymentPreferenceFragment.class.getName());

        // A missing fragment or a null result leaves the screen unchanged. The result is cast back
        // to the summary type that parseResponse builds.
        if (null != fragment && null != result) {
            fragment.setPaymentOptionsSummary((PaymentOptionsSummary) result);
        }
    }
}
