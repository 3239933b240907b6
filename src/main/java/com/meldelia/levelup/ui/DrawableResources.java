/*
 * Collects the ids of drawable resources, each constant copied from the entry with the same name
 * in the generated R drawable class, so other code can reach them through this one class. A field
 * holds only an int id. The image is loaded at runtime through a context's Resources, which picks
 * the variant that suits the device's configuration, such as its screen density. The fields are
 * kept in alphabetical order by name. Several card images come in pairs, a plain id and one ending
 * in _gray, and these are separate resources. Removing or renaming a drawable makes the matching
 * field fail to compile.
 */
package com.meldelia.levelup.ui;

/**
 * Drawable resource IDs.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class DrawableResources {

    /** drawable/btn_recent_order_arrow */
    public static final int btn_recent_order_arrow = R.drawable.btn_recent_order_arrow;

    /** drawable/levelup_completed_order_map_marker */
    public static final int levelup_completed_order_map_marker =
            R.drawable.levelup_completed_order_map_marker;

    /** drawable/levelup_credit_card_amex */
    public static final int levelup_credit_card_amex = R.drawable.levelup_credit_card_amex;

    /** drawable/levelup_credit_card_amex_gray */
    public static final int levelup_credit_card_amex_gray =
            R.drawable.levelup_credit_card_amex_gray;

    /** drawable/levelup_credit_card_blank */
    public static final int levelup_credit_card_blank = R.drawable.levelup_credit_card_blank;

    /** drawable/levelup_credit_card_discover */
    public static final int levelup_credit_card_discover = R.drawable.levelup_credit_card_discover;

    /** drawable/levelup_credit_card_discover_gray */
    public static final int levelup_credit_card_discover_gray =
            R.drawable.levelup_credit_card_discover_gray;

    /** drawable/levelup_credit_card_mastercard */
    public static final int levelup_credit_card_mastercard =
            R.drawable.levelup_credit_card_mastercard;

    /** drawable/levelup_credit_card_mastercard_gray */
    public static final int levelup_credit_card_mastercard_gray =
            R.drawable.levelup_credit_card_mastercard_gray;

    /** drawable/levelup_credit_card_sprint */
    public static final int levelup_credit_card_sprint = R.drawable.levelup_credit_card_sprint;

    /** drawable/levelup_credit_card_sprint_gray */
    public static final int levelup_credit_card_sprint_gray =
            R.drawable.levelup_credit_card_sprint_gray;

    /** drawable/levelup_credit_card_visa */
    public static final int levelup_credit_card_visa = R.drawable.levelup_credit_card_visa;

    /** drawable/levelup_credit_card_visa_gray */
    public static final int levelup_credit_card_visa_gray =
            R.drawable.levelup_credit_card_visa_gray;

    /** drawable/levelup_option_group_dropdown_collapsed */
    public static final int levelup_option_group_dropdown_collapsed =
            R.drawable.levelup_option_group_dropdown_collapsed;

    /** drawable/levelup_option_group_dropdown_expanded */
    public static final int levelup_option_group_dropdown_expanded =
            R.drawable.levelup_option_group_dropdown_expanded;

    /** drawable/levelup_order_ahead_menu_item_card_web_image_placeholder */
    public static final int levelup_order_ahead_menu_item_card_web_image_placeholder =
            R.drawable.levelup_order_ahead_menu_item_card_web_image_placeholder;

    /** drawable/levelup_order_ahead_option_group_error_background */
    public static final int levelup_order_ahead_option_group_error_background =
            R.drawable.levelup_order_ahead_option_group_error_background;

    /** drawable/levelup_payment_method_american_express */
    public static final int levelup_payment_method_american_express =
            R.drawable.levelup_payment_method_american_express;

    /** drawable/levelup_payment_method_apple_pay */
    public static final int levelup_payment_method_apple_pay =
            R.drawable.levelup_payment_method_apple_pay;

    /** drawable/levelup_payment_method_discover */
    public static final int levelup_payment_method_discover =
            R.drawable.levelup_payment_method_discover;

    /** drawable/levelup_payment_method_mastercard */
    public static final int levelup_payment_method_mastercard =
            R.drawable.levelup_payment_method_mastercard;

    /** drawable/levelup_payment_method_none */
    public static final int levelup_payment_method_none = R.drawable.levelup_payment_method_none;

    /** drawable/levelup_payment_method_sprint */
    public static final int levelup_payment_method_sprint =
            R.drawable.levelup_payment_method_sprint;

    /** drawable/levelup_payment_method_visa */
    public static final int levelup_payment_method_visa = R.drawable.levelup_payment_method_visa;

    /** drawable/levelup_rewards_progress_image_0 */
    public static final int levelup_rewards_progress_image_0 =
            R.drawable.levelup_rewards_progress_image_0;

    /** drawable/levelup_rewards_status_step_background_highlighted */
    public static final int levelup_rewards_status_step_background_highlighted =
            R.drawable.levelup_rewards_status_step_background_highlighted;

    /**
     * Holds constants only.
     */
    private DrawableResources() {
        // The only constructor is private and throws, so no instance can ever be made, not even
        // through reflection that makes it accessible. There is no per-instance state, and every
        // use goes through the static fields. A subclass cannot exist either: the class is final,
        // and any subclass constructor would have to call this one.
        throw new UnsupportedOperationException();
    }
}
