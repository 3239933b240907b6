package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;

/**
 * Credit card creation callback.
 */
final class AddCreditCardActivity$CreditCardCreateCallbackImpl extends AbstractCreditCardCreateCallback {

    /**
     * Lets the callback be restored from a Parcel along with the worker fragment that holds it.
     */
    public static final Parcelable.Creator<AddCreditCardActivity$CreditCardCreateCallbackImpl> CREATOR =
            createCreator(AddCreditCardActivity$CreditCardCreateCallbackImpl.class);

    /**
     * Instantiates a new credit card create callback impl.
     */
    public AddCreditCardActivity$CreditCardCreateCallbackImpl() {
        super();
    }

    /**
     * Instantiates a new credit card create callback impl from a {@link Parcel}
     * .
     *
     * @param in the parcel to create this object from.
     */
    public AddCreditCardActivity$CreditCardCreateCallbackImpl(final Parcel in) {
        super(in);
    }

    @Override
    protected final void onCardCreated(final FragmentActivity host) {
        // RESULT_OK tells the caller the card was added; the activity then closes.
        host.setResult(Activity.RESULT_OK);
        host.finish();
    }
}
