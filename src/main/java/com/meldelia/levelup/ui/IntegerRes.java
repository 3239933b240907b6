/*
 * Maps integer resource names to int identifiers in the same way: eight fields are set in their
 * declarations as compile-time constants, and eleven blank finals are assigned in the static
 * initializer, so reading any of those eleven triggers initialization of IntegerRes.
 */
package com.meldelia.levelup.ui;

/**
 * Integer resource identifiers.
 */
public final class IntegerRes {

    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    /**
     * Holds 2131361792, the lowest value here, though listed fifth.
     */
    public static final int design_snackbar_text_max_lines = 2131361792;
    public static final int google_play_services_version = 2131361797;
    /**
     * Per the class comment these fields are identifiers; a name such as lock_pin_length or
     * security_timeout_millis refers to a stored integer resource, not to the length or timeout
     * itself.
     */
    public static final int levelup_app_id;
    public static final int levelup_assimilation_campaign_id;
    public static final int levelup_lock_pin_length;
    public static final int levelup_long_animation_time;
    public static final int levelup_order_ahead_ready_time_max_hours;
    public static final int levelup_order_ahead_suggested_orders_max_lines = 2131361804;
    public static final int levelup_qr_code_embedded_color_default;
    public static final int levelup_refer_a_friend_campaign_id;
    public static final int levelup_security_timeout_millis;
    public static final int levelup_short_animation_time;
    public static final int levelup_tip_us_cents_maximum_value;
    public static final int levelup_visit_based_loyalty_campaign_id;
    public static final int status_bar_notification_info_maxnum = 2131361811;

    static {
        // Assigns the eleven blank finals in declaration order; for example,
        // levelup_lock_pin_length gets 2131361801 and levelup_order_ahead_ready_time_max_hours
        // gets 2131361803, just below the inline 2131361804 of suggested_orders_max_lines.
        levelup_app_id = 2131361798;
        levelup_assimilation_campaign_id = 2131361799;
        levelup_lock_pin_length = 2131361801;
        levelup_long_animation_time = 2131361802;
        levelup_order_ahead_ready_time_max_hours = 2131361803;
        levelup_qr_code_embedded_color_default = 2131361805;
        levelup_refer_a_friend_campaign_id = 2131361806;
        levelup_security_timeout_millis = 2131361807;
        levelup_short_animation_time = 2131361808;
        levelup_tip_us_cents_maximum_value = 2131361809;
        levelup_visit_based_loyalty_campaign_id = 2131361810;
    }
}
