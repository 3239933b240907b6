/*
 * Collects colour resource ids, each constant copied from the entry with the same name in the
 * generated R color class, so other code can reach them through this one class. A field holds only
 * an int id. The colour itself is resolved through a context's Resources, which can pick a
 * different value for a different device configuration, so the same id may give different colours.
 * Removing or renaming a colour resource makes the matching field fail to compile.
 */
package com.meldelia.levelup.ui;

/**
 * Colour resource IDs.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class ColorResources {

    /** color/levelup_error_header_text_color */
    public static final int levelup_error_header_text_color =
            R.color.levelup_error_header_text_color;

    /** color/levelup_merchant_reward_background */
    public static final int levelup_merchant_reward_background =
            R.color.levelup_merchant_reward_background;

    /** color/levelup_merchant_reward_background_paused */
    public static final int levelup_merchant_reward_background_paused =
            R.color.levelup_merchant_reward_background_paused;

    /** color/levelup_merchant_reward_image_color_filter */
    public static final int levelup_merchant_reward_image_color_filter =
            R.color.levelup_merchant_reward_image_color_filter;

    /** color/levelup_merchant_reward_image_color_filter_paused */
    public static final int levelup_merchant_reward_image_color_filter_paused =
            R.color.levelup_merchant_reward_image_color_filter_paused;

    /** color/levelup_merchant_reward_text_color */
    public static final int levelup_merchant_reward_text_color =
            R.color.levelup_merchant_reward_text_color;

    /** color/levelup_merchant_reward_text_color_paused */
    public static final int levelup_merchant_reward_text_color_paused =
            R.color.levelup_merchant_reward_text_color_paused;

    /** color/levelup_order_ahead_header_text */
    public static final int levelup_order_ahead_header_text =
            R.color.levelup_order_ahead_header_text;

    /** color/levelup_order_ahead_option_group_error */
    public static final int levelup_order_ahead_option_group_error =
            R.color.levelup_order_ahead_option_group_error;

    /** color/levelup_payment_method_header_image_card_text_dark */
    public static final int levelup_payment_method_header_image_card_text_dark =
            R.color.levelup_payment_method_header_image_card_text_dark;

    /** color/levelup_payment_method_header_image_card_text_light */
    public static final int levelup_payment_method_header_image_card_text_light =
            R.color.levelup_payment_method_header_image_card_text_light;

    /** color/status_level_highlighted_status_text */
    public static final int status_level_highlighted_status_text =
            R.color.status_level_highlighted_status_text;

    /**
     * Holds constants only.
     */
    private ColorResources() {
        // This private constructor is the only one, and it throws, so no instance can be made, not
        // even through reflection that makes the constructor accessible. The class is used only
        // through its static fields.
        throw new UnsupportedOperationException();
    }
}
