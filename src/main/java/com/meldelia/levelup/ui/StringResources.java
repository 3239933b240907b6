package com.meldelia.levelup.ui;

/**
 * String resource IDs.
 */
public final class StringResources {

    /** string/levelup_loyalty_progress_bar_view_savings_and_visits_format */
    public static final int levelup_loyalty_progress_bar_view_savings_and_visits_format = 2131623936;

    /** string/levelup_merchant_rewards_available_rewards */
    public static final int levelup_merchant_rewards_available_rewards = 2131623937;

    /** string/levelup_mile */
    public static final int levelup_mile = 2131623938;

    /** string/levelup_order_ahead_option_group_title_format */
    public static final int levelup_order_ahead_option_group_title_format = 2131623939;

    /** string/levelup_order_ahead_review_order_ready_time_since_no_fuzz */
    public static final int levelup_order_ahead_review_order_ready_time_since_no_fuzz = 2131623940;

    /** string/levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz */
    public static final int levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz = 2131623941;

    /** string/levelup_place */
    public static final int levelup_place = 2131623942;
}
