package com.meldelia.levelup.ui;

/**
 * Layout resource IDs.
 */
public final class LayoutResources {

    /** layout/abc_action_bar_title_item */
    public static final int abc_action_bar_title_item = 2130903040;

    /** layout/abc_action_bar_up_container */
    public static final int abc_action_bar_up_container = 2130903041;

    /** layout/abc_action_bar_view_list_nav_layout */
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;

    /** layout/abc_action_menu_item_layout */
    public static final int abc_action_menu_item_layout = 2130903043;

    /** layout/abc_action_menu_layout */
    public static final int abc_action_menu_layout = 2130903044;

    /** layout/abc_action_mode_bar */
    public static final int abc_action_mode_bar = 2130903045;

    /** layout/abc_action_mode_close_item_material */
    public static final int abc_action_mode_close_item_material = 2130903046;

    /** layout/abc_activity_chooser_view */
    public static final int abc_activity_chooser_view = 2130903047;

    /** layout/abc_activity_chooser_view_list_item */
    public static final int abc_activity_chooser_view_list_item = 2130903048;

    /** layout/abc_alert_dialog_button_bar_material */
    public static final int abc_alert_dialog_button_bar_material = 2130903049;

    /** layout/abc_alert_dialog_material */
    public static final int abc_alert_dialog_material = 2130903050;

    /** layout/abc_dialog_title_material */
    public static final int abc_dialog_title_material = 2130903051;

    /** layout/abc_expanded_menu_layout */
    public static final int abc_expanded_menu_layout = 2130903052;

    /** layout/abc_list_menu_item_checkbox */
    public static final int abc_list_menu_item_checkbox = 2130903053;

    /** layout/abc_list_menu_item_icon */
    public static final int abc_list_menu_item_icon = 2130903054;

    /** layout/abc_list_menu_item_layout */
    public static final int abc_list_menu_item_layout = 2130903055;

    /** layout/abc_list_menu_item_radio */
    public static final int abc_list_menu_item_radio = 2130903056;

    /** layout/abc_popup_menu_header_item_layout */
    public static final int abc_popup_menu_header_item_layout = 2130903057;

    /** layout/abc_popup_menu_item_layout */
    public static final int abc_popup_menu_item_layout = 2130903058;

    /** layout/abc_screen_content_include */
    public static final int abc_screen_content_include = 2130903059;

    /** layout/abc_screen_simple */
    public static final int abc_screen_simple = 2130903060;

    /** layout/abc_screen_simple_overlay_action_mode */
    public static final int abc_screen_simple_overlay_action_mode = 2130903061;

    /** layout/abc_screen_toolbar */
    public static final int abc_screen_toolbar = 2130903062;

    /** layout/abc_search_dropdown_item_icons_2line */
    public static final int abc_search_dropdown_item_icons_2line = 2130903063;

    /** layout/abc_search_view */
    public static final int abc_search_view = 2130903064;

    /** layout/abc_select_dialog_material */
    public static final int abc_select_dialog_material = 2130903065;

    /** layout/design_bottom_sheet_dialog */
    public static final int design_bottom_sheet_dialog = 2130903072;

    /** layout/design_layout_snackbar */
    public static final int design_layout_snackbar = 2130903073;

    /** layout/design_layout_snackbar_include */
    public static final int design_layout_snackbar_include = 2130903074;

    /** layout/design_layout_tab_icon */
    public static final int design_layout_tab_icon = 2130903075;

    /** layout/design_layout_tab_text */
    public static final int design_layout_tab_text = 2130903076;

    /** layout/design_menu_item_action_area */
    public static final int design_menu_item_action_area = 2130903077;

    /** layout/design_navigation_item */
    public static final int design_navigation_item = 2130903078;

    /** layout/design_navigation_item_header */
    public static final int design_navigation_item_header = 2130903079;

    /** layout/design_navigation_item_separator */
    public static final int design_navigation_item_separator = 2130903080;

    /** layout/design_navigation_item_subheader */
    public static final int design_navigation_item_subheader = 2130903081;

    /** layout/design_navigation_menu */
    public static final int design_navigation_menu = 2130903082;

    /** layout/design_navigation_menu_item */
    public static final int design_navigation_menu_item = 2130903083;

    /** layout/levelup_activity_add_credit_card */
    public static final int levelup_activity_add_credit_card = 2130903084;

    /** layout/levelup_activity_add_sprint_billing */
    public static final int levelup_activity_add_sprint_billing = 2130903085;

    /** layout/levelup_activity_assimilation */
    public static final int levelup_activity_assimilation = 2130903086;

    /** layout/levelup_activity_attributions */
    public static final int levelup_activity_attributions = 2130903087;

    /** layout/levelup_activity_cafeteria_mode_rewards */
    public static final int levelup_activity_cafeteria_mode_rewards = 2130903088;

    /** layout/levelup_activity_claim_failure */
    public static final int levelup_activity_claim_failure = 2130903089;

    /** layout/levelup_activity_claim_success */
    public static final int levelup_activity_claim_success = 2130903090;

    /** layout/levelup_activity_code */
    public static final int levelup_activity_code = 2130903091;

    /** layout/levelup_activity_completed_order */
    public static final int levelup_activity_completed_order = 2130903092;

    /** layout/levelup_activity_create_lock */
    public static final int levelup_activity_create_lock = 2130903093;

    /** layout/levelup_activity_deep_link */
    public static final int levelup_activity_deep_link = 2130903094;

    /** layout/levelup_activity_edit_credit_cards */
    public static final int levelup_activity_edit_credit_cards = 2130903095;

    /** layout/levelup_activity_external_online_ordering */
    public static final int levelup_activity_external_online_ordering = 2130903096;

    /** layout/levelup_activity_forgot_password */
    public static final int levelup_activity_forgot_password = 2130903097;

    /** layout/levelup_activity_full_location_details */
    public static final int levelup_activity_full_location_details = 2130903098;

    /** layout/levelup_activity_gift_card_order */
    public static final int levelup_activity_gift_card_order = 2130903099;

    /** layout/levelup_activity_home */
    public static final int levelup_activity_home = 2130903100;

    /** layout/levelup_activity_interstitial */
    public static final int levelup_activity_interstitial = 2130903101;

    /** layout/levelup_activity_location_details */
    public static final int levelup_activity_location_details = 2130903102;

    /** layout/levelup_activity_locations_list */
    public static final int levelup_activity_locations_list = 2130903103;

    /** layout/levelup_activity_lock */
    public static final int levelup_activity_lock = 2130903104;

    /** layout/levelup_activity_logged_out_landing */
    public static final int levelup_activity_logged_out_landing = 2130903105;

    /** layout/levelup_activity_logout */
    public static final int levelup_activity_logout = 2130903106;

    /** layout/levelup_activity_menu */
    public static final int levelup_activity_menu = 2130903107;

    /** layout/levelup_activity_not_payment_eligible */
    public static final int levelup_activity_not_payment_eligible = 2130903108;

    /** layout/levelup_activity_order_ahead */
    public static final int levelup_activity_order_ahead = 2130903109;

    /** layout/levelup_activity_payment_method_detail */
    public static final int levelup_activity_payment_method_detail = 2130903110;

    /** layout/levelup_activity_permissions_request */
    public static final int levelup_activity_permissions_request = 2130903111;

    /** layout/levelup_activity_preseed_locations */
    public static final int levelup_activity_preseed_locations = 2130903112;

    /** layout/levelup_activity_receipt */
    public static final int levelup_activity_receipt = 2130903113;

    /** layout/levelup_activity_refer_a_friend */
    public static final int levelup_activity_refer_a_friend = 2130903114;

    /** layout/levelup_activity_registration_flow */
    public static final int levelup_activity_registration_flow = 2130903115;

    /** layout/levelup_activity_registration_flow_favorite_location */
    public static final int levelup_activity_registration_flow_favorite_location = 2130903116;

    /** layout/levelup_activity_rewards */
    public static final int levelup_activity_rewards = 2130903117;

    /** layout/levelup_activity_scan */
    public static final int levelup_activity_scan = 2130903118;

    /** layout/levelup_activity_select_payment_preference */
    public static final int levelup_activity_select_payment_preference = 2130903119;

    /** layout/levelup_activity_select_payment_type */
    public static final int levelup_activity_select_payment_type = 2130903120;

    /** layout/levelup_activity_settings */
    public static final int levelup_activity_settings = 2130903121;

    /** layout/levelup_activity_support_ticket */
    public static final int levelup_activity_support_ticket = 2130903122;

    /** layout/levelup_activity_transaction_history */
    public static final int levelup_activity_transaction_history = 2130903123;

    /** layout/levelup_activity_user_profile */
    public static final int levelup_activity_user_profile = 2130903124;

    /** layout/levelup_activity_user_profile_favorite_location */
    public static final int levelup_activity_user_profile_favorite_location = 2130903125;

    /** layout/levelup_activity_webview */
    public static final int levelup_activity_webview = 2130903126;

    /** layout/levelup_carousel_image_view */
    public static final int levelup_carousel_image_view = 2130903127;

    /** layout/levelup_fragment_add_credit_card */
    public static final int levelup_fragment_add_credit_card = 2130903128;

    /** layout/levelup_fragment_add_sprint_billing */
    public static final int levelup_fragment_add_sprint_billing = 2130903129;

    /** layout/levelup_fragment_assimilation */
    public static final int levelup_fragment_assimilation = 2130903130;

    /** layout/levelup_fragment_cafeteria_mode_locations_list */
    public static final int levelup_fragment_cafeteria_mode_locations_list = 2130903131;

    /** layout/levelup_fragment_cafeteria_mode_rewards */
    public static final int levelup_fragment_cafeteria_mode_rewards = 2130903132;

    /** layout/levelup_fragment_claim_interstitial */
    public static final int levelup_fragment_claim_interstitial = 2130903133;

    /** layout/levelup_fragment_claim_success */
    public static final int levelup_fragment_claim_success = 2130903134;

    /** layout/levelup_fragment_code */
    public static final int levelup_fragment_code = 2130903135;

    /** layout/levelup_fragment_connected_apps_permissions */
    public static final int levelup_fragment_connected_apps_permissions = 2130903136;

    /** layout/levelup_fragment_date_of_birth_picker */
    public static final int levelup_fragment_date_of_birth_picker = 2130903137;

    /** layout/levelup_fragment_deep_link */
    public static final int levelup_fragment_deep_link = 2130903138;

    /** layout/levelup_fragment_delivery_address_add */
    public static final int levelup_fragment_delivery_address_add = 2130903139;

    /** layout/levelup_fragment_delivery_address_picker */
    public static final int levelup_fragment_delivery_address_picker = 2130903140;

    /** layout/levelup_fragment_edit_credit_cards */
    public static final int levelup_fragment_edit_credit_cards = 2130903141;

    /** layout/levelup_fragment_expiration_date_picker */
    public static final int levelup_fragment_expiration_date_picker = 2130903142;

    /** layout/levelup_fragment_expiration_date_spinner */
    public static final int levelup_fragment_expiration_date_spinner = 2130903143;

    /** layout/levelup_fragment_external_online_ordering */
    public static final int levelup_fragment_external_online_ordering = 2130903144;

    /** layout/levelup_fragment_feedback_interstitial */
    public static final int levelup_fragment_feedback_interstitial = 2130903145;

    /** layout/levelup_fragment_forgot_password */
    public static final int levelup_fragment_forgot_password = 2130903146;

    /** layout/levelup_fragment_gift_card_order */
    public static final int levelup_fragment_gift_card_order = 2130903147;

    /** layout/levelup_fragment_gift_card_order_confirmation */
    public static final int levelup_fragment_gift_card_order_confirmation = 2130903148;

    /** layout/levelup_fragment_gift_card_order_success */
    public static final int levelup_fragment_gift_card_order_success = 2130903149;

    /** layout/levelup_fragment_interstitial */
    public static final int levelup_fragment_interstitial = 2130903150;

    /** layout/levelup_fragment_keypad_tip_selector */
    public static final int levelup_fragment_keypad_tip_selector = 2130903151;

    /** layout/levelup_fragment_location_details */
    public static final int levelup_fragment_location_details = 2130903152;

    /** layout/levelup_fragment_location_full_details */
    public static final int levelup_fragment_location_full_details = 2130903153;

    /** layout/levelup_fragment_location_picker */
    public static final int levelup_fragment_location_picker = 2130903154;

    /** layout/levelup_fragment_locations_list */
    public static final int levelup_fragment_locations_list = 2130903155;

    /** layout/levelup_fragment_locations_map */
    public static final int levelup_fragment_locations_map = 2130903156;

    /** layout/levelup_fragment_lock */
    public static final int levelup_fragment_lock = 2130903157;

    /** layout/levelup_fragment_login */
    public static final int levelup_fragment_login = 2130903158;

    /** layout/levelup_fragment_login_or_register_chooser */
    public static final int levelup_fragment_login_or_register_chooser = 2130903159;

    /** layout/levelup_fragment_loyalty_progress */
    public static final int levelup_fragment_loyalty_progress = 2130903160;

    /** layout/levelup_fragment_merchant_rewards */
    public static final int levelup_fragment_merchant_rewards = 2130903161;

    /** layout/levelup_fragment_navigation_create_lock */
    public static final int levelup_fragment_navigation_create_lock = 2130903162;

    /** layout/levelup_fragment_navigation_credit */
    public static final int levelup_fragment_navigation_credit = 2130903163;

    /** layout/levelup_fragment_navigation_gift_card_order */
    public static final int levelup_fragment_navigation_gift_card_order = 2130903164;

    /** layout/levelup_fragment_navigation_payment_method */
    public static final int levelup_fragment_navigation_payment_method = 2130903165;

    /** layout/levelup_fragment_not_payment_eligible */
    public static final int levelup_fragment_not_payment_eligible = 2130903166;

    /** layout/levelup_fragment_optional_user_info */
    public static final int levelup_fragment_optional_user_info = 2130903167;

    /** layout/levelup_fragment_optional_user_info_favorite_location */
    public static final int levelup_fragment_optional_user_info_favorite_location = 2130903168;

    /** layout/levelup_fragment_order_ahead_completed_order */
    public static final int levelup_fragment_order_ahead_completed_order = 2130903169;

    /** layout/levelup_fragment_order_ahead_menu */
    public static final int levelup_fragment_order_ahead_menu = 2130903170;

    /** layout/levelup_fragment_order_ahead_menu_item_detail */
    public static final int levelup_fragment_order_ahead_menu_item_detail = 2130903171;

    /** layout/levelup_fragment_order_ahead_review_order */
    public static final int levelup_fragment_order_ahead_review_order = 2130903172;

    /** layout/levelup_fragment_payment_method_detail */
    public static final int levelup_fragment_payment_method_detail = 2130903173;

    /** layout/levelup_fragment_payment_method_detail_item */
    public static final int levelup_fragment_payment_method_detail_item = 2130903174;

    /** layout/levelup_fragment_payment_method_detail_summary_item */
    public static final int levelup_fragment_payment_method_detail_summary_item = 2130903175;

    /** layout/levelup_fragment_receipt */
    public static final int levelup_fragment_receipt = 2130903176;

    /** layout/levelup_fragment_recycler_view */
    public static final int levelup_fragment_recycler_view = 2130903177;

    /** layout/levelup_fragment_refer_a_friend */
    public static final int levelup_fragment_refer_a_friend = 2130903178;

    /** layout/levelup_fragment_refer_a_friend_code */
    public static final int levelup_fragment_refer_a_friend_code = 2130903179;

    /** layout/levelup_fragment_registration */
    public static final int levelup_fragment_registration = 2130903180;

    /** layout/levelup_fragment_rewards_progress */
    public static final int levelup_fragment_rewards_progress = 2130903181;

    /** layout/levelup_fragment_scan */
    public static final int levelup_fragment_scan = 2130903182;

    /** layout/levelup_fragment_seekbar_tip_selector */
    public static final int levelup_fragment_seekbar_tip_selector = 2130903183;

    /** layout/levelup_fragment_select_payment_preference */
    public static final int levelup_fragment_select_payment_preference = 2130903184;

    /** layout/levelup_fragment_select_payment_type */
    public static final int levelup_fragment_select_payment_type = 2130903185;

    /** layout/levelup_fragment_setting_create_lock */
    public static final int levelup_fragment_setting_create_lock = 2130903186;

    /** layout/levelup_fragment_setting_gift_card_order */
    public static final int levelup_fragment_setting_gift_card_order = 2130903187;

    /** layout/levelup_fragment_share_interstitial */
    public static final int levelup_fragment_share_interstitial = 2130903188;

    /** layout/levelup_fragment_sign_up */
    public static final int levelup_fragment_sign_up = 2130903189;

    /** layout/levelup_fragment_support_ticket */
    public static final int levelup_fragment_support_ticket = 2130903190;

    /** layout/levelup_fragment_tip_selector */
    public static final int levelup_fragment_tip_selector = 2130903191;

    /** layout/levelup_fragment_transaction_history */
    public static final int levelup_fragment_transaction_history = 2130903192;

    /** layout/levelup_fragment_url_interstitial */
    public static final int levelup_fragment_url_interstitial = 2130903193;

    /** layout/levelup_fragment_user_profile */
    public static final int levelup_fragment_user_profile = 2130903194;

    /** layout/levelup_fragment_user_profile_favorite_location */
    public static final int levelup_fragment_user_profile_favorite_location = 2130903195;

    /** layout/levelup_fragment_visit_based_loyalty_progress */
    public static final int levelup_fragment_visit_based_loyalty_progress = 2130903196;

    /** layout/levelup_fragment_visit_based_loyalty_steps */
    public static final int levelup_fragment_visit_based_loyalty_steps = 2130903197;

    /** layout/levelup_fragment_webview_loading */
    public static final int levelup_fragment_webview_loading = 2130903198;

    /** layout/levelup_keypad */
    public static final int levelup_keypad = 2130903199;

    /** layout/levelup_list_item_credit_card */
    public static final int levelup_list_item_credit_card = 2130903200;

    /** layout/levelup_list_item_header */
    public static final int levelup_list_item_header = 2130903201;

    /** layout/levelup_list_item_location_all_locations */
    public static final int levelup_list_item_location_all_locations = 2130903202;

    /** layout/levelup_list_item_locations_categories_item */
    public static final int levelup_list_item_locations_categories_item = 2130903203;

    /** layout/levelup_list_item_order */
    public static final int levelup_list_item_order = 2130903204;

    /** layout/levelup_list_item_permissions_request_permission */
    public static final int levelup_list_item_permissions_request_permission = 2130903205;

    /** layout/levelup_list_item_single_row */
    public static final int levelup_list_item_single_row = 2130903206;

    /** layout/levelup_location_full_details_web_link_row */
    public static final int levelup_location_full_details_web_link_row = 2130903207;

    /** layout/levelup_lock_content */
    public static final int levelup_lock_content = 2130903208;

    /** layout/levelup_lock_display */
    public static final int levelup_lock_display = 2130903209;

    /** layout/levelup_lock_keypad */
    public static final int levelup_lock_keypad = 2130903210;

    /** layout/levelup_loyalty_img_progress_view */
    public static final int levelup_loyalty_img_progress_view = 2130903211;

    /** layout/levelup_loyalty_progress_bar_view */
    public static final int levelup_loyalty_progress_bar_view = 2130903212;

    /** layout/levelup_loyalty_progress_content_view */
    public static final int levelup_loyalty_progress_content_view = 2130903213;

    /** layout/levelup_loyalty_progress_view */
    public static final int levelup_loyalty_progress_view = 2130903214;

    /** layout/levelup_loyalty_progress_wipe_view */
    public static final int levelup_loyalty_progress_wipe_view = 2130903215;

    /** layout/levelup_merchant_reward_list_item */
    public static final int levelup_merchant_reward_list_item = 2130903216;

    /** layout/levelup_merge_loyalty_section */
    public static final int levelup_merge_loyalty_section = 2130903217;

    /** layout/levelup_navigation_drawer */
    public static final int levelup_navigation_drawer = 2130903218;

    /** layout/levelup_navigation_drawer_contents */
    public static final int levelup_navigation_drawer_contents = 2130903219;

    /** layout/levelup_oauth_dialog */
    public static final int levelup_oauth_dialog = 2130903220;

    /** layout/levelup_optional_user_info_custom_attributes */
    public static final int levelup_optional_user_info_custom_attributes = 2130903221;

    /** layout/levelup_order_ahead_completed_order_header */
    public static final int levelup_order_ahead_completed_order_header = 2130903222;

    /** layout/levelup_order_ahead_completed_order_instructions */
    public static final int levelup_order_ahead_completed_order_instructions = 2130903223;

    /** layout/levelup_order_ahead_completed_order_location */
    public static final int levelup_order_ahead_completed_order_location = 2130903224;

    /** layout/levelup_order_ahead_completed_order_order_item */
    public static final int levelup_order_ahead_completed_order_order_item = 2130903225;

    /** layout/levelup_order_ahead_completed_order_summary_line */
    public static final int levelup_order_ahead_completed_order_summary_line = 2130903226;

    /** layout/levelup_order_ahead_list_item_delivery_address */
    public static final int levelup_order_ahead_list_item_delivery_address = 2130903227;

    /** layout/levelup_order_ahead_list_item_location */
    public static final int levelup_order_ahead_list_item_location = 2130903228;

    /** layout/levelup_order_ahead_menu_item_card */
    public static final int levelup_order_ahead_menu_item_card = 2130903229;

    /** layout/levelup_order_ahead_menu_item_detail_quantity */
    public static final int levelup_order_ahead_menu_item_detail_quantity = 2130903230;

    /** layout/levelup_order_ahead_menu_item_image */
    public static final int levelup_order_ahead_menu_item_image = 2130903231;

    /** layout/levelup_order_ahead_more */
    public static final int levelup_order_ahead_more = 2130903232;

    /** layout/levelup_order_ahead_option_group */
    public static final int levelup_order_ahead_option_group = 2130903233;

    /** layout/levelup_order_ahead_option_multiple_item */
    public static final int levelup_order_ahead_option_multiple_item = 2130903234;

    /** layout/levelup_order_ahead_option_single_item */
    public static final int levelup_order_ahead_option_single_item = 2130903235;

    /** layout/levelup_order_ahead_review_order_cart_item */
    public static final int levelup_order_ahead_review_order_cart_item = 2130903236;

    /** layout/levelup_order_ahead_review_order_header */
    public static final int levelup_order_ahead_review_order_header = 2130903237;

    /** layout/levelup_order_ahead_review_order_location */
    public static final int levelup_order_ahead_review_order_location = 2130903238;

    /** layout/levelup_order_ahead_review_order_phone_number */
    public static final int levelup_order_ahead_review_order_phone_number = 2130903239;

    /** layout/levelup_order_ahead_review_order_ready_time_and_location */
    public static final int levelup_order_ahead_review_order_ready_time_and_location = 2130903240;

    /** layout/levelup_order_ahead_review_order_ready_time_picker */
    public static final int levelup_order_ahead_review_order_ready_time_picker = 2130903241;

    /** layout/levelup_order_ahead_review_order_ready_time_picker_option */
    public static final int levelup_order_ahead_review_order_ready_time_picker_option = 2130903242;

    /** layout/levelup_order_ahead_review_order_special_instructions */
    public static final int levelup_order_ahead_review_order_special_instructions = 2130903243;

    /** layout/levelup_order_ahead_review_order_summary_line */
    public static final int levelup_order_ahead_review_order_summary_line = 2130903244;

    /** layout/levelup_order_ahead_review_order_summary_tip */
    public static final int levelup_order_ahead_review_order_summary_tip = 2130903245;

    /** layout/levelup_order_ahead_review_order_tip_choice_option */
    public static final int levelup_order_ahead_review_order_tip_choice_option = 2130903246;

    /** layout/levelup_order_ahead_special_instructions */
    public static final int levelup_order_ahead_special_instructions = 2130903247;

    /** layout/levelup_places_list_featured */
    public static final int levelup_places_list_featured = 2130903248;

    /** layout/levelup_places_list_loading_footer */
    public static final int levelup_places_list_loading_footer = 2130903249;

    /** layout/levelup_powered_logo */
    public static final int levelup_powered_logo = 2130903250;

    /** layout/levelup_rewards_item_based_loyalty */
    public static final int levelup_rewards_item_based_loyalty = 2130903251;

    /** layout/levelup_rewards_progress_view */
    public static final int levelup_rewards_progress_view = 2130903252;

    /** layout/levelup_rewards_spend_based_loyalty */
    public static final int levelup_rewards_spend_based_loyalty = 2130903253;

    /** layout/levelup_rewards_spend_based_status */
    public static final int levelup_rewards_spend_based_status = 2130903254;

    /** layout/levelup_rewards_spend_based_status_step */
    public static final int levelup_rewards_spend_based_status_step = 2130903255;

    /** layout/levelup_rewards_visit_based_loyalty */
    public static final int levelup_rewards_visit_based_loyalty = 2130903256;

    /** layout/levelup_rewards_visit_based_status */
    public static final int levelup_rewards_visit_based_status = 2130903257;

    /** layout/levelup_rewards_visit_based_status_step */
    public static final int levelup_rewards_visit_based_status_step = 2130903258;

    /** layout/levelup_seekbar_label_text_view */
    public static final int levelup_seekbar_label_text_view = 2130903259;

    /** layout/levelup_select_payment_type_remove_row */
    public static final int levelup_select_payment_type_remove_row = 2130903260;

    /** layout/levelup_select_payment_type_skip_row */
    public static final int levelup_select_payment_type_skip_row = 2130903261;

    /** layout/levelup_ticket_category_item */
    public static final int levelup_ticket_category_item = 2130903262;

    /** layout/levelup_user_profile_custom_attributes */
    public static final int levelup_user_profile_custom_attributes = 2130903263;

    /** layout/levelup_view_empty */
    public static final int levelup_view_empty = 2130903264;

    /** layout/levelup_view_loading_large */
    public static final int levelup_view_loading_large = 2130903265;

    /** layout/levelup_viewpager_featured_places */
    public static final int levelup_viewpager_featured_places = 2130903266;

    /** layout/levelup_visit_based_loyalty_progress_content_view */
    public static final int levelup_visit_based_loyalty_progress_content_view = 2130903267;

    /** layout/levelup_visit_based_loyalty_progress_img_view */
    public static final int levelup_visit_based_loyalty_progress_img_view = 2130903268;

    /** layout/levelup_web_image_view_with_overlay */
    public static final int levelup_web_image_view_with_overlay = 2130903269;

    /** layout/levelup_web_image_view_with_summary_overlay */
    public static final int levelup_web_image_view_with_summary_overlay = 2130903270;

    /** layout/levelup_whitelabel_list_item_location */
    public static final int levelup_whitelabel_list_item_location = 2130903271;

    /** layout/levelup_whitelabel_logo */
    public static final int levelup_whitelabel_logo = 2130903272;

    /** layout/levelup_whitelabel_splash */
    public static final int levelup_whitelabel_splash = 2130903273;

    /** layout/notification_media_action */
    public static final int notification_media_action = 2130903280;

    /** layout/notification_media_cancel_action */
    public static final int notification_media_cancel_action = 2130903281;

    /** layout/notification_template_big_media */
    public static final int notification_template_big_media = 2130903282;

    /** layout/notification_template_big_media_narrow */
    public static final int notification_template_big_media_narrow = 2130903283;

    /** layout/notification_template_lines */
    public static final int notification_template_lines = 2130903284;

    /** layout/notification_template_media */
    public static final int notification_template_media = 2130903285;

    /** layout/notification_template_part_chronometer */
    public static final int notification_template_part_chronometer = 2130903286;

    /** layout/notification_template_part_time */
    public static final int notification_template_part_time = 2130903287;

    /** layout/select_dialog_item_material */
    public static final int select_dialog_item_material = 2130903288;

    /** layout/select_dialog_multichoice_material */
    public static final int select_dialog_multichoice_material = 2130903289;

    /** layout/select_dialog_singlechoice_material */
    public static final int select_dialog_singlechoice_material = 2130903290;

    /** layout/support_simple_spinner_dropdown_item */
    public static final int support_simple_spinner_dropdown_item = 2130903291;
}
