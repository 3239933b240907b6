package com.meldelia.levelup.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * A change to one of the user's cards (promoted or deleted): once the API has made it, the cards
 * are fetched again ({@link AbstractEditCreditCardsFragment#refreshCreditCards}).
 */
/* package */final class CreditCardChangeCallback extends AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CreditCardChangeCallback> CREATOR =
            createCreator(CreditCardChangeCallback.class);

    /**
     * Creates a callback.
     */
    /* package */CreditCardChangeCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    /* package */CreditCardChangeCallback(@NonNull final Parcel in) {
        // Used by CREATOR when the callback is rebuilt from a parcel.
        super(in);
    }

    @Override
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable modelObject) {
        // Takes the activity rather than the fragment, so the cards are still fetched again when
        // the fragment that started the change is gone.
        AbstractEditCreditCardsFragment.refreshCreditCards(activity);
    }
}
