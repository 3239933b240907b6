/*
 * Seekbar tip selector that, after the superclass handles a change, forwards the new percentage to
 * the code fragment as a PercentageTip, so a value of 15 becomes new PercentageTip(15).
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;

/**
 * Seekbar tip selector that passes percentage tips on to the code fragment.
 */
public final class LevelUpCodeActivity$TipSelectorFragmentImpl extends AbstractSeekbarTipSelectorFragment {

    @Override
    public final void onPercentageTipChanged(final int value) {
        
        super.onPercentageTipChanged(value);
        ((AbstractLevelUpCodeFragment) getFragmentManager().findFragmentByTag(
                LevelUpCodeActivity$LevelUpCodeFragmentImpl.class.getName()))
                        .setTip(new PercentageTip(value));
    }
}
