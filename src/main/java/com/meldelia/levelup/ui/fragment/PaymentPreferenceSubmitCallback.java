package com.meldelia.levelup.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * Saves the user's payment preference; once saved, the
 * {@link AbstractSelectPaymentPreferenceFragment} shown is told.
 */
/* package */final class PaymentPreferenceSubmitCallback
        extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<PaymentPreferenceSubmitCallback> CREATOR =
            createCreator(PaymentPreferenceSubmitCallback.class);

    /**
     * Creates a callback.
     */
    /* package */PaymentPreferenceSubmitCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    /* package */PaymentPreferenceSubmitCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable modelObject) {
        // Found by the tag the activity gave it, since this parcelled callback holds no fragment.
        final AbstractSelectPaymentPreferenceFragment fragment =
                (AbstractSelectPaymentPreferenceFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(AbstractSelectPaymentPreferenceFragment.class.getName());

        // When the fragment is no longer shown, the saved preference is not reported.
        if (null != fragment) {
            fragment.onPreferenceSubmitted();
        }
    }
}
