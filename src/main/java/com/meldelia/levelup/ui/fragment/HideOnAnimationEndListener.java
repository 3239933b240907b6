package com.meldelia.levelup.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Delegate used to hide the message view after the animation ends.
 *
 */
/* package */final class HideOnAnimationEndListener extends LevelUpAnimationListener {
    /**
     * The fragment this delegates back to.
     */
    /* package */final AbstractLevelUpCodeFragment fragment;

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     */
    /* package */HideOnAnimationEndListener(final AbstractLevelUpCodeFragment fragment) {
        // The byte argument only selects a superclass constructor. Its value carries no meaning
        // here.
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // GONE, unlike INVISIBLE, frees the message view's layout space once the hide animation
        // has finished.
        fragment.messageView.setVisibility(View.GONE);
    }
}
