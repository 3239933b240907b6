package com.meldelia.levelup.ui;

/**
 * Animation resource IDs: window, fragment and view animations.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class LevelUpAnimations {

    /** anim/hold */
    public static final int hold = R.anim.hold;

    /** anim/levelup_locations_map_overlay_reveal */
    public static final int levelup_locations_map_overlay_reveal =
            R.anim.levelup_locations_map_overlay_reveal;

    /** anim/levelup_payment_message_slide_down */
    public static final int levelup_payment_message_slide_down =
            R.anim.levelup_payment_message_slide_down;

    /** anim/levelup_payment_message_slide_up */
    public static final int levelup_payment_message_slide_up =
            R.anim.levelup_payment_message_slide_up;

    /** anim/levelup_window_slide_down */
    public static final int levelup_window_slide_down = R.anim.levelup_window_slide_down;

    /** anim/levelup_window_slide_up */
    public static final int levelup_window_slide_up = R.anim.levelup_window_slide_up;

    /**
     * Holds constants only.
     */
    private LevelUpAnimations() {
        // Throwing even from inside the class, or through reflection, makes sure no instance is
        // ever made. Callers only read the static ids, which are taken from R when the class
        // loads.
        throw new UnsupportedOperationException();
    }
}
