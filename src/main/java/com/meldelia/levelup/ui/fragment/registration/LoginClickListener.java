package com.meldelia.levelup.ui.fragment.registration;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The clicks of an {@link AbstractLoginFragment}: its log in button (and the keyboard's done key)
 * logs in, its forgot password button opens the forgot password screen.
 */
/* package */final class LoginClickListener implements View.OnClickListener, Runnable {

    /**
     * The fragment clicked in.
     */
    @NonNull
    /* package */final AbstractLoginFragment fragment;

    /**
     * @param fragment the fragment clicked in.
     */
    /* package */LoginClickListener(@NonNull final AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Only button2 opens the forgot password screen. Every other view, including button1, logs
        // in.
        if (android.R.id.button2 == view.getId()) {
            AbstractLoginFragment.showForgotPassword(fragment);
        } else {
            run();
        }
    }

    @Override
    public void run() {
        // This is the action of the keyboard's done key as well as of the log in button.
        AbstractLoginFragment.submit(fragment);
    }
}
