/*
 * Maps each dimension resource name to a fixed int identifier, held as public static final fields
 * so other code can refer to a dimension by name instead of by number. Most fields are set in
 * their declarations and are compile-time constants, which the Java compiler copies into every
 * class that reads them. Seven fields are declared blank and get their values in the static
 * initializer at the end of the class, so they are assigned only when DimenRes is initialized, and
 * reading one of them triggers that initialization. No method reads or changes any field, and
 * nothing is shared beyond these final values.
 */
package com.meldelia.levelup.ui;

/**
 * Dimension resource identifiers.
 */
public final class DimenRes {

    /**
     * Fields are listed in alphabetical order of name, not in order of value, so a field's
     * position says nothing about its number; the first entry holds 2131165198 while the third
     * holds the lower 2131165187.
     */
    public static final int abc_action_bar_content_inset_material = 2131165198;
    public static final int abc_action_bar_content_inset_with_nav = 2131165199;
    /**
     * Values do not rise steadily through the listing: the entries up to the cardview group cover
     * 2131165184 through 2131165267 with no gaps, but the lowest numbers are scattered across
     * entries such as this one, the progress bar size and the alert dialog button bar height.
     */
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165200;
    public static final int abc_action_bar_default_padding_start_material = 2131165201;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165211;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165212;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165213;
    public static final int abc_action_bar_progress_bar_size = 2131165188;
    public static final int abc_action_bar_stacked_max_height = 2131165214;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165215;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165216;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165217;
    public static final int abc_action_button_min_height_material = 2131165218;
    public static final int abc_action_button_min_width_material = 2131165219;
    public static final int abc_action_button_min_width_overflow_material = 2131165220;
    /**
     * Holds 2131165184, the smallest value in the class; every value in this listing is distinct,
     * and a new entry that reused one would make two names resolve to the same identifier.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165184;
    public static final int abc_button_inset_horizontal_material = 2131165221;
    public static final int abc_button_inset_vertical_material = 2131165222;
    public static final int abc_button_padding_horizontal_material = 2131165223;
    public static final int abc_button_padding_vertical_material = 2131165224;
    public static final int abc_cascading_menus_min_smallest_width = 2131165225;
    public static final int abc_config_prefDialogWidth = 2131165191;
    public static final int abc_control_corner_material = 2131165226;
    public static final int abc_control_inset_material = 2131165227;
    public static final int abc_control_padding_material = 2131165228;
    public static final int abc_dialog_fixed_height_major = 2131165192;
    public static final int abc_dialog_fixed_height_minor = 2131165193;
    public static final int abc_dialog_fixed_width_major = 2131165194;
    public static final int abc_dialog_fixed_width_minor = 2131165195;
    public static final int abc_dialog_list_padding_vertical_material = 2131165229;
    public static final int abc_dialog_min_width_major = 2131165196;
    public static final int abc_dialog_min_width_minor = 2131165197;
    public static final int abc_dialog_padding_material = 2131165230;
    public static final int abc_dialog_padding_top_material = 2131165231;
    /**
     * Although the name mentions alpha, this field stores an identifier like the size and padding
     * entries, not an alpha value; the same holds for the disabled and highlight alpha entries
     * further down.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165232;
    public static final int abc_disabled_alpha_material_light = 2131165233;
    public static final int abc_dropdownitem_icon_width = 2131165234;
    public static final int abc_dropdownitem_text_padding_left = 2131165235;
    public static final int abc_dropdownitem_text_padding_right = 2131165236;
    public static final int abc_edit_text_inset_bottom_material = 2131165237;
    public static final int abc_edit_text_inset_horizontal_material = 2131165238;
    public static final int abc_edit_text_inset_top_material = 2131165239;
    public static final int abc_floating_window_z = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    public static final int abc_search_view_preferred_height = 2131165244;
    public static final int abc_search_view_preferred_width = 2131165245;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165210;
    /**
     * The text size entries from body_1 to subhead take the consecutive values 2131165249 to
     * 2131165263 in listing order, while the two toolbar variants hold the much lower 2131165189
     * and 2131165190.
     */
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165189;
    public static final int abc_text_size_title_material = 2131165264;
    public static final int abc_text_size_title_material_toolbar = 2131165190;
    /**
     * After the three cardview entries, which end at 2131165267, the numbering jumps to 2131165290
     * for design_appbar_elevation, so no field in this class holds a value from 2131165268 to
     * 2131165289.
     */
    public static final int cardview_compat_inset_shadow = 2131165265;
    public static final int cardview_default_elevation = 2131165266;
    public static final int cardview_default_radius = 2131165267;
    public static final int design_appbar_elevation = 2131165290;
    public static final int design_bottom_sheet_modal_elevation = 2131165291;
    public static final int design_bottom_sheet_modal_peek_height = 2131165292;
    public static final int design_fab_border_width = 2131165293;
    public static final int design_fab_elevation = 2131165294;
    public static final int design_fab_image_size = 2131165295;
    public static final int design_fab_size_mini = 2131165296;
    public static final int design_fab_size_normal = 2131165297;
    public static final int design_fab_translation_z_pressed = 2131165298;
    public static final int design_navigation_elevation = 2131165299;
    public static final int design_navigation_icon_padding = 2131165300;
    public static final int design_navigation_icon_size = 2131165301;
    /**
     * Some design_ entries, such as this navigation width and several snackbar widths, fall in the
     * low block 2131165202 to 2131165209 instead of continuing the run of their neighbours.
     */
    public static final int design_navigation_max_width = 2131165202;
    public static final int design_navigation_padding_bottom = 2131165302;
    public static final int design_navigation_separator_vertical_padding = 2131165303;
    public static final int design_snackbar_action_inline_max_width = 2131165203;
    public static final int design_snackbar_background_corner_radius = 2131165204;
    public static final int design_snackbar_elevation = 2131165304;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165205;
    public static final int design_snackbar_max_width = 2131165206;
    public static final int design_snackbar_min_width = 2131165207;
    public static final int design_snackbar_padding_horizontal = 2131165305;
    public static final int design_snackbar_padding_vertical = 2131165306;
    public static final int design_snackbar_padding_vertical_2lines = 2131165208;
    public static final int design_snackbar_text_size = 2131165307;
    public static final int design_tab_max_width = 2131165308;
    public static final int design_tab_scrollable_min_width = 2131165209;
    public static final int design_tab_text_size = 2131165309;
    public static final int design_tab_text_size_2line = 2131165310;
    public static final int disabled_alpha_material_dark = 2131165311;
    public static final int disabled_alpha_material_light = 2131165312;
    public static final int highlight_alpha_material_colored = 2131165313;
    public static final int highlight_alpha_material_dark = 2131165314;
    public static final int highlight_alpha_material_light = 2131165315;
    /**
     * These item touch helper entries store identifiers of dimension values; any scroll or
     * velocity figure is whatever the identified resource holds, not the number written here.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165316;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165317;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165318;
    /**
     * From here to the end of the class, apart from the two code size entries below, the values
     * rise by one per field from 2131165319 to 2131165377, including the ones assigned in the
     * static initializer.
     */
    public static final int levelup_button_neutral_button_radius = 2131165319;
    public static final int levelup_button_neutral_button_stroke = 2131165320;
    /**
     * The two code size entries hold 2131165185 and 2131165186, values from the low block rather
     * than the levelup_ run around them.
     */
    public static final int levelup_code_size_height = 2131165185;
    public static final int levelup_code_size_width = 2131165186;
    public static final int levelup_gift_card_amount_margin_size = 2131165321;
    public static final int levelup_gift_card_amount_text_size = 2131165322;
    public static final int levelup_gift_card_header_image_height = 2131165323;
    public static final int levelup_header_image_height = 2131165324;
    public static final int levelup_layout_margin = 2131165325;
    public static final int levelup_layout_margin_bottom = 2131165326;
    /**
     * Declared without a value, so it is a blank final that must be assigned exactly once in the
     * static initializer; leaving out that assignment, or assigning it twice, stops the class from
     * compiling. Because it is not a compile-time constant, it cannot serve as a case label in a
     * switch, unlike its neighbours.
     */
    public static final int levelup_layout_margin_end;
    public static final int levelup_layout_margin_start;
    public static final int levelup_layout_margin_top = 2131165329;
    public static final int levelup_list_item_order_date_width = 2131165330;
    public static final int levelup_location_full_details_map_height = 2131165331;
    public static final int levelup_monetary_text_size_large = 2131165332;
    public static final int levelup_navigation_drawer_width = 2131165333;
    public static final int levelup_order_ahead_completed_order_floating_button_size = 2131165334;
    public static final int levelup_order_ahead_completed_order_location_map_height = 2131165335;
    public static final int levelup_order_ahead_footer_shadow_height = 2131165336;
    public static final int levelup_order_ahead_large_callout_text = 2131165337;
    public static final int levelup_order_ahead_menu_item_card_min_height = 2131165338;
    public static final int levelup_order_ahead_padding_extra = 2131165339;
    public static final int levelup_order_ahead_review_order_location_text = 2131165340;
    public static final int levelup_order_ahead_review_order_ready_time_padding = 2131165341;
    public static final int levelup_order_ahead_review_order_ready_time_title = 2131165342;
    /**
     * Another pair of blank finals; their values 2131165343 and 2131165344 come from the static
     * initializer and sit between the review ready time title at 2131165342 and padding_bottom at
     * 2131165346.
     */
    public static final int levelup_order_ahead_tip_option_padding_side;
    public static final int levelup_order_ahead_tip_option_padding_vertical;
    /**
     * Receives 2131165345 from the static initializer; code compiled against this class reads it
     * from the field at run time rather than holding a copied value, so it sees whatever value
     * that block sets.
     */
    public static final int levelup_padding;
    public static final int levelup_padding_bottom = 2131165346;
    public static final int levelup_padding_drawable = 2131165347;
    public static final int levelup_padding_end = 2131165348;
    public static final int levelup_padding_inner = 2131165349;
    public static final int levelup_padding_outer = 2131165350;
    /**
     * Set to 2131165351 in the static initializer, filling the slot between padding_outer at
     * 2131165350 and padding_top at 2131165352.
     */
    public static final int levelup_padding_start;
    public static final int levelup_padding_top = 2131165352;
    public static final int levelup_payment_method_detail_header_image_height = 2131165353;
    public static final int levelup_payment_method_detail_header_image_padding = 2131165354;
    public static final int levelup_payment_method_detail_header_text_padding = 2131165355;
    public static final int levelup_payment_method_detail_none_text_size = 2131165356;
    public static final int levelup_places_featured_pager_height = 2131165357;
    public static final int levelup_refer_a_friend_code_min_height = 2131165358;
    public static final int levelup_select_payment_preference_option_button_min_height = 2131165359;
    public static final int levelup_setting_footer_text_size = 2131165360;
    public static final int levelup_space_between_elements = 2131165361;
    /**
     * The last blank final, set to 2131165362 in the static initializer, between
     * space_between_elements at 2131165361 and spinner_min_height at 2131165363.
     */
    public static final int levelup_spinner_item_min_height;
    public static final int levelup_spinner_min_height = 2131165363;
    public static final int levelup_tip_selector_seekbar_background_radius = 2131165364;
    public static final int levelup_tip_selector_seekbar_inner_thumb_height = 2131165365;
    public static final int levelup_tip_selector_seekbar_number_bottom_padding = 2131165366;
    public static final int levelup_tip_selector_seekbar_padding_end = 2131165367;
    public static final int levelup_tip_selector_seekbar_padding_start = 2131165368;
    public static final int levelup_tip_selector_seekbar_text_layout_horizontal_offset = 2131165369;
    public static final int levelup_tip_selector_seekbar_thumb_height = 2131165370;
    public static final int levelup_tip_selector_seekbar_thumb_offset = 2131165371;
    public static final int levelup_web_link_icon_size = 2131165372;
    public static final int loyalty_progress_gauge_min_height = 2131165373;
    public static final int loyalty_progress_wipe_min_height = 2131165374;
    public static final int notification_large_icon_height = 2131165375;
    public static final int notification_large_icon_width = 2131165376;
    /**
     * Holds 2131165377, the largest value in the class.
     */
    public static final int notification_subtext_size = 2131165377;

    static {
        // Runs once when DimenRes is initialized and gives each of the seven blank finals its
        // value; for example, levelup_layout_margin_end gets 2131165327, between margin_bottom at
        // 2131165326 and margin_top at 2131165329, keeping the levelup_ numbering unbroken.
        levelup_layout_margin_end = 2131165327;
        levelup_layout_margin_start = 2131165328;
        levelup_order_ahead_tip_option_padding_side = 2131165343;
        levelup_order_ahead_tip_option_padding_vertical = 2131165344;
        levelup_padding = 2131165345;
        levelup_padding_start = 2131165351;
        // Last of the seven assignments; any new blank final declared above needs a matching line
        // in this block.
        levelup_spinner_item_min_height = 2131165362;
    }
}
