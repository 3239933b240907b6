package com.meldelia.levelup.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;

/**
 * Listens to the whole countdown animation of a {@link CountdownProgressView} (spin and count):
 * when it ends, the view's {@link CountdownProgressView#countdownFinishedListener} is told. A
 * cancelled countdown tells no one.
 */
public final class CountdownAnimatorSetListener extends AnimatorListenerAdapter {

    /**
     * The view counting down.
     */
    @NonNull
    /* package */final CountdownProgressView progressView;

    /**
     * Whether the animation was cancelled.
     */
    private boolean cancelled;

    /**
     * @param progressView the view counting down.
     */
    public CountdownAnimatorSetListener(@NonNull final CountdownProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // Reset on each start, so a set restarted after a cancel can report again.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        // Animator calls onAnimationCancel before onAnimationEnd, so the flag is already set when
        // the end is handled.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // Read at the end rather than kept, so a listener set or cleared during the countdown is
        // the one told.
        final OnCountdownFinishedListener listener = progressView.countdownFinishedListener;
        if (!cancelled && null != listener) {
            listener.onCountdownFinished(progressView);
        }
    }
}
