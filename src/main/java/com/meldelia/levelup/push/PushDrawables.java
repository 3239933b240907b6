package com.meldelia.levelup.push;

import com.meldelia.levelup.ui.R;

/**
 * Drawable resource IDs for push notifications.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class PushDrawables {

    /** drawable/levelup_ic_stat_notify */
    public static final int levelup_ic_stat_notify = R.drawable.levelup_ic_stat_notify;

    /**
     * Holds constants only.
     */
    private PushDrawables() {
        // Throwing here means no instance can be made, not even through reflection.
        throw new UnsupportedOperationException();
    }
}
