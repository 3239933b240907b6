package com.meldelia.levelup.ui.fragment.giftcard;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener of the continue button of the {@link AbstractGiftCardOrderSuccessFragment}.
 */
/* package */final class ContinueClickListener implements View.OnClickListener {

    /**
     * Success fragment to notify when the user continues.
     */
    @NonNull
    /* package */final AbstractGiftCardOrderSuccessFragment successFragment;

    /**
     * @param successFragment the fragment.
     */
    /* package */ContinueClickListener(
            @NonNull final AbstractGiftCardOrderSuccessFragment successFragment) {
        this.successFragment = successFragment;
    }

    @Override
    public void onClick(final View v) {
        // Every view this listener is set on continues the order. The clicked view is never looked
        // at, so it does not matter which one was tapped.
        successFragment.onContinue();
    }
}
