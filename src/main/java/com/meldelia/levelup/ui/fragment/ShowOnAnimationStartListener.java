package com.meldelia.levelup.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Delegate used to show the message view when the animation starts.
 *
 */
/* package */final class ShowOnAnimationStartListener extends LevelUpAnimationListener {
    /**
     * The fragment this delegates back to.
     */
    /* package */final AbstractLevelUpCodeFragment fragment;

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     */
    /* package */ShowOnAnimationStartListener(final AbstractLevelUpCodeFragment fragment) {
        // The byte argument only selects a superclass constructor. Its value carries no meaning
        // here.
        super((byte) 0);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The view is made visible at the start of the animation, so the animation runs on a view
        // that is already shown.
        fragment.messageView.setVisibility(View.VISIBLE);
    }
}
