/*
 * Payment token refresh callback that launches NotPaymentEligibleActivity for a not-found response
 * carrying errors and leaves every other error to the superclass. A continue-on-failure flag
 * decides whether failures are retried, and it survives parceling. The Parcel constructor reads
 * the byte that writeToParcel writes after the superclass's data, so the two methods must keep the
 * same order.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.LevelUpStatus;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

/**
 * A {@link AbstractPaymentTokenRefreshCallback} wrapper subclass which handle 404s from the payment
 * token refresh task by showing the {@link NotPaymentEligibleActivity}.
 */
public final class LevelUpCodeActivity$PaymentTokenRefreshCallback extends
        AbstractPaymentTokenRefreshCallback {
    
    /**
     * Android needs a public static CREATOR on a Parcelable class to rebuild it from a Parcel.
     */
    public static final Parcelable.Creator<LevelUpCodeActivity$PaymentTokenRefreshCallback> CREATOR =
            createCreator(LevelUpCodeActivity$PaymentTokenRefreshCallback.class);

    private final boolean continueOnFailure;
    
    public LevelUpCodeActivity$PaymentTokenRefreshCallback(final AbstractRequest request,
            final String fragmentTag, final Boolean setContinueOnFailure) {
        super(request, fragmentTag);
        // A null Boolean counts as false, so failures are retried by default.
        if (null == setContinueOnFailure) {
            this.continueOnFailure = false;
        } else {
            this.continueOnFailure = setContinueOnFailure.booleanValue();
        }
    }
    
    public LevelUpCodeActivity$PaymentTokenRefreshCallback(final Parcel parcel) {
        super(parcel);
        // Byte 1 means true and any other value means false; it is read only after super(parcel)
        // has consumed the superclass's fields.
        this.continueOnFailure = 1 == parcel.readByte();
    }

    @Override
    public final void onRefreshStarted(final FragmentActivity fragmentActivity) {
        // nothing to do when the refresh starts
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.continueOnFailure ? 1 : 0));
    }
    
    @Override
    public final boolean shouldRetryOnFailure(final FragmentActivity fragmentActivity,
            final LevelUpResponse result, final boolean isLoggedInRetry) {
        // When continueOnFailure is true, no retry is requested, whatever the result; when it is
        // false, which is also the value for a null flag, a retry is always requested.
        return !this.continueOnFailure;
    }
    
    @Override
    protected final void onResponseError(final FragmentActivity fragmentActivity,
            final LevelUpResponse result, final boolean retry) {
        // Only a not-found status that also has errors is handled here, and the first error is
        // handed to the not-eligible screen. The cast assumes the callback runs for a
        // LevelUpCodeActivity.
        if ((LevelUpStatus.ERROR_NOT_FOUND == result.status) && result.hasErrors()) {
            final LevelUpCodeActivity activity =
                    (LevelUpCodeActivity) fragmentActivity;
            
            final Intent intent = ActivityIntents.newIntent(activity,
                    LevelUpStringIds.levelup_activity_not_payment_eligible);
            
            NotPaymentEligibleActivity.putError(intent,
                    result.errors.get(0));
            activity.startActivityForResult(intent,
                    ActivityResultCodes.NOT_PAYMENT_ELIGIBLE.requestCode);
        } else {
            super.onResponseError(fragmentActivity, result,
                    retry);
        }
    }
}
