package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The clicks of the card form: the expiration date field opens its dialog, the submit button
 * checks and sends the form.
 */
/* package */final class CreditCardAddClickListener implements View.OnClickListener {

    /**
     * The form.
     */
    @NonNull
    private final AbstractCreditCardAddFragment fragment;

    /**
     * @param fragment the form.
     */
    /* package */CreditCardAddClickListener(@NonNull final AbstractCreditCardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Only button1 submits. Any other view this listener is set on, meaning the expiration
        // date field, opens the picker.
        if (android.R.id.button1 == view.getId()) {
            fragment.submit();
        } else {
            fragment.pickExpirationDate();
        }
    }
}
