package com.meldelia.levelup.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;

/**
 * Listens to the count of a {@link CountdownProgressView}: when the count has run down, it ends
 * the endless spin of the sweep, which lets the animator set that holds both end too.
 */
public final class CountdownAnimatorListener extends AnimatorListenerAdapter {

    /**
     * The view counting down.
     */
    @NonNull
    /* package */final CountdownProgressView progressView;

    /**
     * The spin of the sweep, repeated until the count ends.
     */
    @NonNull
    /* package */final Animator spinAnimator;

    /**
     * @param progressView the view counting down.
     * @param spinAnimator the spin of its sweep.
     */
    public CountdownAnimatorListener(@NonNull final CountdownProgressView progressView,
            @NonNull final Animator spinAnimator) {
        this.progressView = progressView;
        this.spinAnimator = spinAnimator;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The spin repeats without end, so the set that holds it could never finish unless the
        // spin is ended here. This also runs after a cancel of the count, since cancel is followed
        // by end.
        spinAnimator.end();
    }
}
