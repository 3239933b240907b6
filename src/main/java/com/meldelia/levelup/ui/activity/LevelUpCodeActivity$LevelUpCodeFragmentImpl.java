package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.UserInteractionCallback;

/**
 * The code fragment of {@link LevelUpCodeActivity}, found by its class-name tag: it shows the
 * payment token's QR code with the selected tip, and each user interaction keeps the screen on
 * for another idle period.
 */
public final class LevelUpCodeActivity$LevelUpCodeFragmentImpl extends AbstractLevelUpCodeFragment
        implements UserInteractionCallback {
    // The behaviour is all in AbstractLevelUpCodeFragment.
}
