package com.meldelia.levelup.ui.fragment.registration;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Submits the form of an {@link AbstractSignUpFragment}, from its button or from the keyboard's
 * done key.
 */
/* package */final class SignUpSubmitListener implements View.OnClickListener, Runnable {

    /**
     * The fragment whose form is submitted.
     */
    @NonNull
    /* package */final AbstractSignUpFragment fragment;

    /**
     * @param fragment the fragment whose form is submitted.
     */
    /* package */SignUpSubmitListener(@NonNull final AbstractSignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Clicks and the done key share run(), so both submit identically.
        run();
    }

    @Override
    public void run() {
        AbstractSignUpFragment.submit(fragment);
    }
}
