package com.meldelia.levelup.ui.fragment;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} that does nothing; subclasses override the events they
 * need.
 */
/* package */abstract class LevelUpAnimationListener implements Animation.AnimationListener {

    /**
     * @param ignored selects this constructor; its value carries no meaning.
     */
    /* package */LevelUpAnimationListener(final byte ignored) {
        // The byte only tells this constructor apart. Subclasses may pass any value.
        super();
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Nothing by default.
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Nothing by default.
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // Nothing by default.
    }
}
