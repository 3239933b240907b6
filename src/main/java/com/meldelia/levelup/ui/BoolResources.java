/*
 * Gathers the ids of the app's boolean resources in one class. Each constant holds the id with the
 * same name from the generated R class. The true or false values are not kept here; they are read
 * at runtime through a context's Resources.
 */
package com.meldelia.levelup.ui;

/**
 * Boolean resource IDs.
 */
public final class BoolResources {

    /**
     * Each field name matches its resource's name, so removing or renaming a boolean resource
     * stops this line from compiling until the field is changed here too.
     */
    public static final int levelup_is_crashlytics_enabled = R.bool.levelup_is_crashlytics_enabled;
    public static final int levelup_enable_claim_banking = R.bool.levelup_enable_claim_banking;
    public static final int levelup_enable_payment_preference_selection = R.bool.levelup_enable_payment_preference_selection;
    public static final int levelup_is_gift_card_enabled = R.bool.levelup_is_gift_card_enabled;
    public static final int levelup_is_google_maps_enabled = R.bool.levelup_is_google_maps_enabled;
    public static final int levelup_is_multi_merchant_whitelabel = R.bool.levelup_is_multi_merchant_whitelabel;
    public static final int levelup_is_order_ahead_contact_info_enabled = R.bool.levelup_is_order_ahead_contact_info_enabled;
    public static final int levelup_is_order_ahead_contact_info_required = R.bool.levelup_is_order_ahead_contact_info_required;
    public static final int levelup_is_order_ahead_delivery_enabled = R.bool.levelup_is_order_ahead_delivery_enabled;
    public static final int levelup_is_order_ahead_enabled = R.bool.levelup_is_order_ahead_enabled;
    public static final int levelup_is_order_ahead_ready_time_picker_enabled = R.bool.levelup_is_order_ahead_ready_time_picker_enabled;
    public static final int levelup_is_order_ahead_tip_picker_enabled = R.bool.levelup_is_order_ahead_tip_picker_enabled;

    /**
     * Throwing means no instance can be made, even through reflection.
     */
    private BoolResources() {
        throw new UnsupportedOperationException();
    }
}
