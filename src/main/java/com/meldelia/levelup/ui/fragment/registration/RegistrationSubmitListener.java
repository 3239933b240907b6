package com.meldelia.levelup.ui.fragment.registration;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Submits the email of an {@link AbstractRegistrationFragment}, from its button or from the
 * keyboard's done key.
 */
/* package */final class RegistrationSubmitListener implements View.OnClickListener, Runnable {

    /**
     * The fragment whose form is submitted.
     */
    @NonNull
    /* package */final AbstractRegistrationFragment fragment;

    /**
     * @param fragment the fragment whose form is submitted.
     */
    /* package */RegistrationSubmitListener(@NonNull final AbstractRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // A tap and the keyboard's done key both end here, so the two paths always submit the same
        // way.
        run();
    }

    @Override
    public void run() {
        AbstractRegistrationFragment.submit(fragment);
    }
}
