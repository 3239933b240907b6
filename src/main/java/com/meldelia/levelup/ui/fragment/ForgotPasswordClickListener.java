package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Submits the form of an {@link AbstractForgotPasswordFragment}, from its button or from the
 * keyboard's done key.
 */
/* package */final class ForgotPasswordClickListener implements View.OnClickListener, Runnable {

    /**
     * The fragment whose form is submitted.
     */
    @NonNull
    /* package */final AbstractForgotPasswordFragment fragment;

    /**
     * @param fragment the fragment whose form is submitted.
     */
    /* package */ForgotPasswordClickListener(
            @NonNull final AbstractForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // The button and the done key both go through run(), so they submit the same way.
        run();
    }

    @Override
    public void run() {
        AbstractForgotPasswordFragment.submit(fragment);
    }
}
