/*
 * Keypad tip selector that moves the code fragment's view along with its panel and forwards each
 * dollar tip, in cents, to the code fragment as a USCentTip. Both methods find the code fragment
 * by the class name of LevelUpCodeActivity$LevelUpCodeFragmentImpl, so the code fragment must have
 * been added under that tag.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ObjectAnimator;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;

/**
 * Keypad tip selector that passes dollar tips (in cents) on to the code fragment.
 */
public final class LevelUpCodeActivity$DollarTipSelectorFragmentImpl extends
        AbstractKeypadTipSelectorFragment {

    @Override
    public final void animatePanelOffset(final int target) {
        // The code fragment is found by its class-name tag; if it is absent, or has no view yet,
        // the panel moves without the code view following.
        final Fragment codeFrag = getFragmentManager().findFragmentByTag(
                LevelUpCodeActivity$LevelUpCodeFragmentImpl.class.getName());
        
        if (codeFrag != null) {
            final View v = codeFrag.getView();
            if (v != null) {
                
                // slide the code view up by its height for a target of 0, back to 0 otherwise
                final ObjectAnimator animation = ObjectAnimator.ofFloat(v,
                        "translationY",
                        new float[] { target == 0 ? -v.getHeight() : 0 }).setDuration(
                        getResources().getInteger(IntegerRes.levelup_short_animation_time));
                animation.start();
            }
        }
    }

    @Override
    public final void onDollarTipChanged(final int cents) {
        // The superclass handles the change first, then the same value is forwarded; for example,
        // 150 cents becomes new USCentTip(150) on the code fragment.
        super.onDollarTipChanged(cents);
        
        final AbstractLevelUpCodeFragment uscentTipAbstractFragment =
                (AbstractLevelUpCodeFragment) getFragmentManager().findFragmentByTag(
                        LevelUpCodeActivity$LevelUpCodeFragmentImpl.class.getName());
        
        uscentTipAbstractFragment.setTip(new USCentTip(cents));
    }
}
