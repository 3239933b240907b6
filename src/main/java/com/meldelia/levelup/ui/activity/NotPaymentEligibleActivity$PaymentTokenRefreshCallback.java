package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.fragment.NotPaymentEligibleFragment;

/**
 * Callback for refreshing the payment token that shows the response's error on the
 * {@link NotPaymentEligibleFragment} when the token was not found.
 */
public final class NotPaymentEligibleActivity$PaymentTokenRefreshCallback
        extends AbstractPaymentTokenRefreshCallback {
    /**
     * Parcelable.
     */
    public static final Parcelable.Creator<NotPaymentEligibleActivity$PaymentTokenRefreshCallback> CREATOR =
            createCreator(NotPaymentEligibleActivity$PaymentTokenRefreshCallback.class);

    /**
     * @param request the request performed by this callback
     * @param baseCallbackId the parent class's callback id
     */
    public NotPaymentEligibleActivity$PaymentTokenRefreshCallback(final AbstractRequest request,
            final String baseCallbackId) {
        super(request, baseCallbackId);
    }

    /**
     * @param p parcel
     */
    public NotPaymentEligibleActivity$PaymentTokenRefreshCallback(final Parcel p) {
        super(p);
    }

    @Override
    protected final void onRequestError(final FragmentActivity activity,
            final LevelUpResponse response, final boolean download) {
        // Only a not-found status that carries errors is shown on the fragment, using the first
        // error. Every other failure goes to the default handling.
        if (CarrierAccountStatus.ERROR_NOT_FOUND == response.status
                && response.hasErrors()) {
            // Reset the error message
            final FragmentManager fm = activity.getSupportFragmentManager();
            // The fragment is found by its class-name tag and cast without a null check, so it
            // must be present in the activity.
            final Fragment fragment =
                    fm.findFragmentByTag(NotPaymentEligibleFragment.class
                            .getName());
            ((NotPaymentEligibleFragment) fragment).setError(response.errors.get(0));
        } else {
            super.onRequestError(activity, response, download);
        }
    }
}
