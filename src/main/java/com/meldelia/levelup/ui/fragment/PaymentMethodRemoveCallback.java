package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.CreditCardTable;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * Removes the user's payment method ({@code DELETE v15/users/payment_method}): once the API has
 * removed it, the saved payment method and cards are deleted and the
 * {@link AbstractSelectPaymentTypeFragment} shown is told to refresh.
 */
/* package */final class PaymentMethodRemoveCallback
        extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<PaymentMethodRemoveCallback> CREATOR =
            createCreator(PaymentMethodRemoveCallback.class);

    /**
     * Creates a callback.
     */
    /* package */PaymentMethodRemoveCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    /* package */PaymentMethodRemoveCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    protected Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The cards are deleted along with the payment method, so no saved card outlives the
        // method it belonged to.
        context.getContentResolver().delete(PaymentMethodTable.getContentUri(context), null,
                null);
        context.getContentResolver().delete(CreditCardTable.getContentUri(context), null, null);

        // The response carries nothing to keep.
        return null;
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable modelObject) {
        // Found by the tag the activity gave it. It may be absent if the user has left the screen.
        final AbstractSelectPaymentTypeFragment fragment =
                (AbstractSelectPaymentTypeFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(AbstractSelectPaymentTypeFragment.class.getName());

        // When the fragment is gone, nothing is refreshed. The deleted rows are already gone
        // either way.
        if (null != fragment) {
            fragment.refreshPaymentTypes();
        }
    }
}
