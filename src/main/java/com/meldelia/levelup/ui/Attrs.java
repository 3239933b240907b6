package com.meldelia.levelup.ui;

/**
 * Theme attribute resource IDs, this app's own and the support library's.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class Attrs {

    /** attr/actionBarTabTextStyle */
    public static final int actionBarTabTextStyle = R.attr.actionBarTabTextStyle;

    /** attr/homeAsUpIndicator */
    public static final int homeAsUpIndicator = R.attr.homeAsUpIndicator;

    /** attr/levelup_countdown_progress_view_style */
    public static final int levelup_countdown_progress_view_style =
            R.attr.levelup_countdown_progress_view_style;

    /** attr/levelup_navigationDrawerShadow */
    public static final int levelup_navigationDrawerShadow = R.attr.levelup_navigationDrawerShadow;

    /**
     * Holds constants only.
     */
    private Attrs() {
        // Throwing here means no instance can be made, not even through reflection. The fields
        // only mirror the generated ids.
        throw new UnsupportedOperationException();
    }
}
