package com.meldelia.levelup.ui.fragment;

import com.meldelia.levelup.ui.util.FormErrors;

final class CreditCardValidationRunnable implements Runnable {

    final AbstractCreditCardAddFragment fragment;

    CreditCardValidationRunnable(final AbstractCreditCardAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Validates the form only while the fragment is added and a card number has been entered.
        if (fragment.isAdded() && fragment.getCardNumber().length() > 0) {
            FormErrors.validate(fragment.getRootView());
        }
    }
}
