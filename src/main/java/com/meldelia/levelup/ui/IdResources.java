/*
 * Gathers view ids from the generated R.id class into one holder that cannot be instantiated, with
 * one public static final int per id, each named exactly as its source field. Each value is the
 * same integer that R.id holds, so it can stand in wherever that R.id field would be used. Every
 * field is assigned straight from R.id, so a new constant here needs the matching resource id to
 * exist first, or the class will not compile. Nothing is derived or changed after class
 * initialization, and there is no mutable state and no required call order.
 */
package com.meldelia.levelup.ui;

/**
 * View id resource IDs.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class IdResources {

    /** id/action_bar */
    public static final int action_bar = R.id.action_bar;

    /** id/category_spinner */
    public static final int category_spinner = R.id.category_spinner;

    /** id/category_text */
    public static final int category_text = R.id.category_text;

    /** id/levelup_activity_content */
    public static final int levelup_activity_content = R.id.levelup_activity_content;

    /** id/levelup_activity_fragment */
    public static final int levelup_activity_fragment = R.id.levelup_activity_fragment;

    /** id/levelup_cafeteria_mode_locations_list_no_orders */
    public static final int levelup_cafeteria_mode_locations_list_no_orders =
            R.id.levelup_cafeteria_mode_locations_list_no_orders;

    /** id/levelup_cafeteria_mode_locations_list_view */
    public static final int levelup_cafeteria_mode_locations_list_view =
            R.id.levelup_cafeteria_mode_locations_list_view;

    /** id/levelup_cafeteria_mode_rewards_no_orders */
    public static final int levelup_cafeteria_mode_rewards_no_orders =
            R.id.levelup_cafeteria_mode_rewards_no_orders;

    /** id/levelup_cafeteria_mode_rewards_view */
    public static final int levelup_cafeteria_mode_rewards_view =
            R.id.levelup_cafeteria_mode_rewards_view;

    /** id/levelup_claim_success_email_share */
    public static final int levelup_claim_success_email_share =
            R.id.levelup_claim_success_email_share;

    /** id/levelup_claim_success_facebook_share */
    public static final int levelup_claim_success_facebook_share =
            R.id.levelup_claim_success_facebook_share;

    /** id/levelup_claim_success_image */
    public static final int levelup_claim_success_image = R.id.levelup_claim_success_image;

    /** id/levelup_claim_success_sharing_section */
    public static final int levelup_claim_success_sharing_section =
            R.id.levelup_claim_success_sharing_section;

    /** id/levelup_claim_success_twitter_share */
    public static final int levelup_claim_success_twitter_share =
            R.id.levelup_claim_success_twitter_share;

    /** id/levelup_connected_apps_permissions_app_description */
    public static final int levelup_connected_apps_permissions_app_description =
            R.id.levelup_connected_apps_permissions_app_description;

    /** id/levelup_connected_apps_permissions_app_image */
    public static final int levelup_connected_apps_permissions_app_image =
            R.id.levelup_connected_apps_permissions_app_image;

    /** id/levelup_connected_apps_permissions_description */
    public static final int levelup_connected_apps_permissions_description =
            R.id.levelup_connected_apps_permissions_description;

    /** id/levelup_connected_apps_permissions_list */
    public static final int levelup_connected_apps_permissions_list =
            R.id.levelup_connected_apps_permissions_list;

    /** id/levelup_connected_apps_permissions_permission_item */
    public static final int levelup_connected_apps_permissions_permission_item =
            R.id.levelup_connected_apps_permissions_permission_item;

    /** id/levelup_connected_apps_permissions_timeout */
    public static final int levelup_connected_apps_permissions_timeout =
            R.id.levelup_connected_apps_permissions_timeout;

    /** id/levelup_credit_card_expiration */
    public static final int levelup_credit_card_expiration = R.id.levelup_credit_card_expiration;

    /** id/levelup_credit_card_image */
    public static final int levelup_credit_card_image = R.id.levelup_credit_card_image;

    /** id/levelup_credit_card_number */
    public static final int levelup_credit_card_number = R.id.levelup_credit_card_number;

    /** id/levelup_credit_card_selected */
    public static final int levelup_credit_card_selected = R.id.levelup_credit_card_selected;

    /** id/levelup_date_picker */
    public static final int levelup_date_picker = R.id.levelup_date_picker;

    /** id/levelup_delivery_address_extended_address */
    public static final int levelup_delivery_address_extended_address =
            R.id.levelup_delivery_address_extended_address;

    /** id/levelup_delivery_address_locality */
    public static final int levelup_delivery_address_locality =
            R.id.levelup_delivery_address_locality;

    /** id/levelup_delivery_address_postal_code */
    public static final int levelup_delivery_address_postal_code =
            R.id.levelup_delivery_address_postal_code;

    /** id/levelup_delivery_address_region */
    public static final int levelup_delivery_address_region = R.id.levelup_delivery_address_region;

    /** id/levelup_delivery_address_street_address */
    public static final int levelup_delivery_address_street_address =
            R.id.levelup_delivery_address_street_address;

    /** id/levelup_drawer_content */
    public static final int levelup_drawer_content = R.id.levelup_drawer_content;

    /** id/levelup_drawer_layout */
    public static final int levelup_drawer_layout = R.id.levelup_drawer_layout;

    /** id/levelup_expiration_date_picker_month */
    public static final int levelup_expiration_date_picker_month =
            R.id.levelup_expiration_date_picker_month;

    /** id/levelup_expiration_date_picker_year */
    public static final int levelup_expiration_date_picker_year =
            R.id.levelup_expiration_date_picker_year;

    /** id/levelup_expiration_date_spinner */
    public static final int levelup_expiration_date_spinner = R.id.levelup_expiration_date_spinner;

    /** id/levelup_fragment_content */
    public static final int levelup_fragment_content = R.id.levelup_fragment_content;

    /** id/levelup_fragment_order_ahead_menu_item_detail_recycler */
    public static final int levelup_fragment_order_ahead_menu_item_detail_recycler =
            R.id.levelup_fragment_order_ahead_menu_item_detail_recycler;

    /** id/levelup_interstitial_image */
    public static final int levelup_interstitial_image = R.id.levelup_interstitial_image;

    /** id/levelup_list_item_claim_listener */
    public static final int levelup_list_item_claim_listener =
            R.id.levelup_list_item_claim_listener;

    /** id/levelup_list_item_credit_text */
    public static final int levelup_list_item_credit_text = R.id.levelup_list_item_credit_text;

    /** id/levelup_list_item_order_refunded_mark */
    public static final int levelup_list_item_order_refunded_mark =
            R.id.levelup_list_item_order_refunded_mark;

    /** id/levelup_list_item_order_text3 */
    public static final int levelup_list_item_order_text3 = R.id.levelup_list_item_order_text3;

    /** id/levelup_list_item_view_type */
    public static final int levelup_list_item_view_type = R.id.levelup_list_item_view_type;

    /** id/levelup_location_address1 */
    public static final int levelup_location_address1 = R.id.levelup_location_address1;

    /** id/levelup_location_address2 */
    public static final int levelup_location_address2 = R.id.levelup_location_address2;

    /** id/levelup_location_address3 */
    public static final int levelup_location_address3 = R.id.levelup_location_address3;

    /** id/levelup_location_full_details_gift_card_order */
    public static final int levelup_location_full_details_gift_card_order =
            R.id.levelup_location_full_details_gift_card_order;

    /** id/levelup_location_full_details_order_ahead */
    public static final int levelup_location_full_details_order_ahead =
            R.id.levelup_location_full_details_order_ahead;

    /** id/levelup_location_full_details_web_links_content */
    public static final int levelup_location_full_details_web_links_content =
            R.id.levelup_location_full_details_web_links_content;

    /** id/levelup_location_full_details_web_links_section */
    public static final int levelup_location_full_details_web_links_section =
            R.id.levelup_location_full_details_web_links_section;

    /** id/levelup_location_full_details_webimageview */
    public static final int levelup_location_full_details_webimageview =
            R.id.levelup_location_full_details_webimageview;

    /** id/levelup_location_hours */
    public static final int levelup_location_hours = R.id.levelup_location_hours;

    /** id/levelup_location_list_featured_webimageview */
    public static final int levelup_location_list_featured_webimageview =
            R.id.levelup_location_list_featured_webimageview;

    /** id/levelup_location_loyalty_section */
    public static final int levelup_location_loyalty_section =
            R.id.levelup_location_loyalty_section;

    /** id/levelup_location_map */
    public static final int levelup_location_map = R.id.levelup_location_map;

    /** id/levelup_location_name */
    public static final int levelup_location_name = R.id.levelup_location_name;

    /** id/levelup_location_phone */
    public static final int levelup_location_phone = R.id.levelup_location_phone;

    /** id/levelup_location_proximate_distance */
    public static final int levelup_location_proximate_distance =
            R.id.levelup_location_proximate_distance;

    /** id/levelup_locations_list_no_order_button */
    public static final int levelup_locations_list_no_order_button =
            R.id.levelup_locations_list_no_order_button;

    /** id/levelup_locations_list_no_order_text */
    public static final int levelup_locations_list_no_order_text =
            R.id.levelup_locations_list_no_order_text;

    /** id/levelup_locations_map */
    public static final int levelup_locations_map = R.id.levelup_locations_map;

    /** id/levelup_locations_map_overlay */
    public static final int levelup_locations_map_overlay = R.id.levelup_locations_map_overlay;

    /** id/levelup_lock_indicators */
    public static final int levelup_lock_indicators = R.id.levelup_lock_indicators;

    /** id/levelup_lock_key_backspace */
    public static final int levelup_lock_key_backspace = R.id.levelup_lock_key_backspace;

    /** id/levelup_loyalty_progress_bar_view_progress */
    public static final int levelup_loyalty_progress_bar_view_progress =
            R.id.levelup_loyalty_progress_bar_view_progress;

    /** id/levelup_loyalty_progress_bar_view_remaining_until_unlock */
    public static final int levelup_loyalty_progress_bar_view_remaining_until_unlock =
            R.id.levelup_loyalty_progress_bar_view_remaining_until_unlock;

    /** id/levelup_loyalty_progress_bar_view_savings_and_visits */
    public static final int levelup_loyalty_progress_bar_view_savings_and_visits =
            R.id.levelup_loyalty_progress_bar_view_savings_and_visits;

    /** id/levelup_loyalty_progress_bar_view_spend_amount */
    public static final int levelup_loyalty_progress_bar_view_spend_amount =
            R.id.levelup_loyalty_progress_bar_view_spend_amount;

    /** id/levelup_loyalty_progress_view */
    public static final int levelup_loyalty_progress_view = R.id.levelup_loyalty_progress_view;

    /** id/levelup_loyalty_view_progress_bar */
    public static final int levelup_loyalty_view_progress_bar =
            R.id.levelup_loyalty_view_progress_bar;

    /** id/levelup_merchant_rewards_available_rewards */
    public static final int levelup_merchant_rewards_available_rewards =
            R.id.levelup_merchant_rewards_available_rewards;

    /** id/levelup_merchant_rewards_list_item_description */
    public static final int levelup_merchant_rewards_list_item_description =
            R.id.levelup_merchant_rewards_list_item_description;

    /** id/levelup_merchant_rewards_list_item_image */
    public static final int levelup_merchant_rewards_list_item_image =
            R.id.levelup_merchant_rewards_list_item_image;

    /** id/levelup_merchant_rewards_list_item_switch */
    public static final int levelup_merchant_rewards_list_item_switch =
            R.id.levelup_merchant_rewards_list_item_switch;

    /** id/levelup_merchant_rewards_list_item_title */
    public static final int levelup_merchant_rewards_list_item_title =
            R.id.levelup_merchant_rewards_list_item_title;

    /** id/levelup_navigation_drawer */
    public static final int levelup_navigation_drawer = R.id.levelup_navigation_drawer;

    /** id/levelup_navigation_gift_card_order */
    public static final int levelup_navigation_gift_card_order =
            R.id.levelup_navigation_gift_card_order;

    /** id/levelup_navigation_payment_method_description_container */
    public static final int levelup_navigation_payment_method_description_container =
            R.id.levelup_navigation_payment_method_description_container;

    /** id/levelup_optional_comments */
    public static final int levelup_optional_comments = R.id.levelup_optional_comments;

    /** id/levelup_order_ahead_cart_footer */
    public static final int levelup_order_ahead_cart_footer = R.id.levelup_order_ahead_cart_footer;

    /** id/levelup_order_ahead_cart_review_order */
    public static final int levelup_order_ahead_cart_review_order =
            R.id.levelup_order_ahead_cart_review_order;

    /** id/levelup_order_ahead_categories_pager */
    public static final int levelup_order_ahead_categories_pager =
            R.id.levelup_order_ahead_categories_pager;

    /** id/levelup_order_ahead_categories_tab */
    public static final int levelup_order_ahead_categories_tab =
            R.id.levelup_order_ahead_categories_tab;

    /** id/levelup_order_ahead_completed_order_header_title */
    public static final int levelup_order_ahead_completed_order_header_title =
            R.id.levelup_order_ahead_completed_order_header_title;

    /** id/levelup_order_ahead_completed_order_instructions_text */
    public static final int levelup_order_ahead_completed_order_instructions_text =
            R.id.levelup_order_ahead_completed_order_instructions_text;

    /** id/levelup_order_ahead_completed_order_location_directions */
    public static final int levelup_order_ahead_completed_order_location_directions =
            R.id.levelup_order_ahead_completed_order_location_directions;

    /** id/levelup_order_ahead_completed_order_location_map */
    public static final int levelup_order_ahead_completed_order_location_map =
            R.id.levelup_order_ahead_completed_order_location_map;

    /** id/levelup_order_ahead_completed_order_location_map_buttons */
    public static final int levelup_order_ahead_completed_order_location_map_buttons =
            R.id.levelup_order_ahead_completed_order_location_map_buttons;

    /** id/levelup_order_ahead_completed_order_location_phone */
    public static final int levelup_order_ahead_completed_order_location_phone =
            R.id.levelup_order_ahead_completed_order_location_phone;

    /** id/levelup_order_ahead_completed_order_location_subtitle */
    public static final int levelup_order_ahead_completed_order_location_subtitle =
            R.id.levelup_order_ahead_completed_order_location_subtitle;

    /** id/levelup_order_ahead_completed_order_location_title */
    public static final int levelup_order_ahead_completed_order_location_title =
            R.id.levelup_order_ahead_completed_order_location_title;

    /** id/levelup_order_ahead_completed_order_order_item */
    public static final int levelup_order_ahead_completed_order_order_item =
            R.id.levelup_order_ahead_completed_order_order_item;

    /** id/levelup_order_ahead_completed_order_order_item_subtitle */
    public static final int levelup_order_ahead_completed_order_order_item_subtitle =
            R.id.levelup_order_ahead_completed_order_order_item_subtitle;

    /** id/levelup_order_ahead_completed_order_order_item_title */
    public static final int levelup_order_ahead_completed_order_order_item_title =
            R.id.levelup_order_ahead_completed_order_order_item_title;

    /** id/levelup_order_ahead_completed_order_recycler */
    public static final int levelup_order_ahead_completed_order_recycler =
            R.id.levelup_order_ahead_completed_order_recycler;

    /** id/levelup_order_ahead_completed_order_summary_line_subtitle_1 */
    public static final int levelup_order_ahead_completed_order_summary_line_subtitle_1 =
            R.id.levelup_order_ahead_completed_order_summary_line_subtitle_1;

    /** id/levelup_order_ahead_completed_order_summary_line_subtitle_2 */
    public static final int levelup_order_ahead_completed_order_summary_line_subtitle_2 =
            R.id.levelup_order_ahead_completed_order_summary_line_subtitle_2;

    /** id/levelup_order_ahead_completed_order_summary_line_title_1 */
    public static final int levelup_order_ahead_completed_order_summary_line_title_1 =
            R.id.levelup_order_ahead_completed_order_summary_line_title_1;

    /** id/levelup_order_ahead_completed_order_summary_line_title_2 */
    public static final int levelup_order_ahead_completed_order_summary_line_title_2 =
            R.id.levelup_order_ahead_completed_order_summary_line_title_2;

    /** id/levelup_order_ahead_delivery_button */
    public static final int levelup_order_ahead_delivery_button =
            R.id.levelup_order_ahead_delivery_button;

    /** id/levelup_order_ahead_fulfillment_type_selector */
    public static final int levelup_order_ahead_fulfillment_type_selector =
            R.id.levelup_order_ahead_fulfillment_type_selector;

    /** id/levelup_order_ahead_item_detail_option_layout */
    public static final int levelup_order_ahead_item_detail_option_layout =
            R.id.levelup_order_ahead_item_detail_option_layout;

    /** id/levelup_order_ahead_location_picker */
    public static final int levelup_order_ahead_location_picker =
            R.id.levelup_order_ahead_location_picker;

    /** id/levelup_order_ahead_menu_content */
    public static final int levelup_order_ahead_menu_content =
            R.id.levelup_order_ahead_menu_content;

    /** id/levelup_order_ahead_menu_error */
    public static final int levelup_order_ahead_menu_error = R.id.levelup_order_ahead_menu_error;

    /** id/levelup_order_ahead_menu_header_spacer */
    public static final int levelup_order_ahead_menu_header_spacer =
            R.id.levelup_order_ahead_menu_header_spacer;

    /** id/levelup_order_ahead_menu_item_card_name */
    public static final int levelup_order_ahead_menu_item_card_name =
            R.id.levelup_order_ahead_menu_item_card_name;

    /** id/levelup_order_ahead_menu_item_card_price */
    public static final int levelup_order_ahead_menu_item_card_price =
            R.id.levelup_order_ahead_menu_item_card_price;

    /** id/levelup_order_ahead_menu_item_card_web_image */
    public static final int levelup_order_ahead_menu_item_card_web_image =
            R.id.levelup_order_ahead_menu_item_card_web_image;

    /** id/levelup_order_ahead_menu_item_detail_add_to_cart */
    public static final int levelup_order_ahead_menu_item_detail_add_to_cart =
            R.id.levelup_order_ahead_menu_item_detail_add_to_cart;

    /** id/levelup_order_ahead_menu_item_detail_edit_container */
    public static final int levelup_order_ahead_menu_item_detail_edit_container =
            R.id.levelup_order_ahead_menu_item_detail_edit_container;

    /** id/levelup_order_ahead_menu_item_detail_quantity_add */
    public static final int levelup_order_ahead_menu_item_detail_quantity_add =
            R.id.levelup_order_ahead_menu_item_detail_quantity_add;

    /** id/levelup_order_ahead_menu_item_detail_quantity_remove */
    public static final int levelup_order_ahead_menu_item_detail_quantity_remove =
            R.id.levelup_order_ahead_menu_item_detail_quantity_remove;

    /** id/levelup_order_ahead_menu_item_detail_quantity_text */
    public static final int levelup_order_ahead_menu_item_detail_quantity_text =
            R.id.levelup_order_ahead_menu_item_detail_quantity_text;

    /** id/levelup_order_ahead_menu_item_detail_remove */
    public static final int levelup_order_ahead_menu_item_detail_remove =
            R.id.levelup_order_ahead_menu_item_detail_remove;

    /** id/levelup_order_ahead_menu_item_detail_update */
    public static final int levelup_order_ahead_menu_item_detail_update =
            R.id.levelup_order_ahead_menu_item_detail_update;

    /** id/levelup_order_ahead_menu_item_image_description */
    public static final int levelup_order_ahead_menu_item_image_description =
            R.id.levelup_order_ahead_menu_item_image_description;

    /** id/levelup_order_ahead_menu_item_image_detail */
    public static final int levelup_order_ahead_menu_item_image_detail =
            R.id.levelup_order_ahead_menu_item_image_detail;

    /** id/levelup_order_ahead_menu_item_special_instructions */
    public static final int levelup_order_ahead_menu_item_special_instructions =
            R.id.levelup_order_ahead_menu_item_special_instructions;

    /** id/levelup_order_ahead_more */
    public static final int levelup_order_ahead_more = R.id.levelup_order_ahead_more;

    /** id/levelup_order_ahead_option_check_box */
    public static final int levelup_order_ahead_option_check_box =
            R.id.levelup_order_ahead_option_check_box;

    /** id/levelup_order_ahead_option_group_content */
    public static final int levelup_order_ahead_option_group_content =
            R.id.levelup_order_ahead_option_group_content;

    /** id/levelup_order_ahead_option_group_dropdown */
    public static final int levelup_order_ahead_option_group_dropdown =
            R.id.levelup_order_ahead_option_group_dropdown;

    /** id/levelup_order_ahead_option_group_name */
    public static final int levelup_order_ahead_option_group_name =
            R.id.levelup_order_ahead_option_group_name;

    /** id/levelup_order_ahead_option_group_subtitle */
    public static final int levelup_order_ahead_option_group_subtitle =
            R.id.levelup_order_ahead_option_group_subtitle;

    /** id/levelup_order_ahead_option_name */
    public static final int levelup_order_ahead_option_name = R.id.levelup_order_ahead_option_name;

    /** id/levelup_order_ahead_option_price */
    public static final int levelup_order_ahead_option_price =
            R.id.levelup_order_ahead_option_price;

    /** id/levelup_order_ahead_option_radio_button */
    public static final int levelup_order_ahead_option_radio_button =
            R.id.levelup_order_ahead_option_radio_button;

    /** id/levelup_order_ahead_pickup_button */
    public static final int levelup_order_ahead_pickup_button =
            R.id.levelup_order_ahead_pickup_button;

    /** id/levelup_order_ahead_review_order_cart_item */
    public static final int levelup_order_ahead_review_order_cart_item =
            R.id.levelup_order_ahead_review_order_cart_item;

    /** id/levelup_order_ahead_review_order_cart_item_amount */
    public static final int levelup_order_ahead_review_order_cart_item_amount =
            R.id.levelup_order_ahead_review_order_cart_item_amount;

    /** id/levelup_order_ahead_review_order_cart_item_subtitle */
    public static final int levelup_order_ahead_review_order_cart_item_subtitle =
            R.id.levelup_order_ahead_review_order_cart_item_subtitle;

    /** id/levelup_order_ahead_review_order_cart_item_title */
    public static final int levelup_order_ahead_review_order_cart_item_title =
            R.id.levelup_order_ahead_review_order_cart_item_title;

    /** id/levelup_order_ahead_review_order_header_subtitle */
    public static final int levelup_order_ahead_review_order_header_subtitle =
            R.id.levelup_order_ahead_review_order_header_subtitle;

    /** id/levelup_order_ahead_review_order_header_title */
    public static final int levelup_order_ahead_review_order_header_title =
            R.id.levelup_order_ahead_review_order_header_title;

    /** id/levelup_order_ahead_review_order_location_subtitle */
    public static final int levelup_order_ahead_review_order_location_subtitle =
            R.id.levelup_order_ahead_review_order_location_subtitle;

    /** id/levelup_order_ahead_review_order_location_title */
    public static final int levelup_order_ahead_review_order_location_title =
            R.id.levelup_order_ahead_review_order_location_title;

    /** id/levelup_order_ahead_review_order_phone_number_text */
    public static final int levelup_order_ahead_review_order_phone_number_text =
            R.id.levelup_order_ahead_review_order_phone_number_text;

    /** id/levelup_order_ahead_review_order_ready_time_and_location_location_subtitle */
    public static final int levelup_order_ahead_review_order_ready_time_and_location_location_subtitle =
            R.id.levelup_order_ahead_review_order_ready_time_and_location_location_subtitle;

    /** id/levelup_order_ahead_review_order_ready_time_and_location_location_title */
    public static final int levelup_order_ahead_review_order_ready_time_and_location_location_title =
            R.id.levelup_order_ahead_review_order_ready_time_and_location_location_title;

    /** id/levelup_order_ahead_review_order_ready_time_and_location_ready_time */
    public static final int levelup_order_ahead_review_order_ready_time_and_location_ready_time =
            R.id.levelup_order_ahead_review_order_ready_time_and_location_ready_time;

    /** id/levelup_order_ahead_review_order_ready_time_picker_option_text */
    public static final int levelup_order_ahead_review_order_ready_time_picker_option_text =
            R.id.levelup_order_ahead_review_order_ready_time_picker_option_text;

    /** id/levelup_order_ahead_review_order_ready_time_picker_spinner */
    public static final int levelup_order_ahead_review_order_ready_time_picker_spinner =
            R.id.levelup_order_ahead_review_order_ready_time_picker_spinner;

    /** id/levelup_order_ahead_review_order_recycler */
    public static final int levelup_order_ahead_review_order_recycler =
            R.id.levelup_order_ahead_review_order_recycler;

    /** id/levelup_order_ahead_review_order_special_instructions_text */
    public static final int levelup_order_ahead_review_order_special_instructions_text =
            R.id.levelup_order_ahead_review_order_special_instructions_text;

    /** id/levelup_order_ahead_review_order_submit_button */
    public static final int levelup_order_ahead_review_order_submit_button =
            R.id.levelup_order_ahead_review_order_submit_button;

    /** id/levelup_order_ahead_review_order_summary_line */
    public static final int levelup_order_ahead_review_order_summary_line =
            R.id.levelup_order_ahead_review_order_summary_line;

    /** id/levelup_order_ahead_review_order_summary_line_amount */
    public static final int levelup_order_ahead_review_order_summary_line_amount =
            R.id.levelup_order_ahead_review_order_summary_line_amount;

    /** id/levelup_order_ahead_review_order_summary_line_title */
    public static final int levelup_order_ahead_review_order_summary_line_title =
            R.id.levelup_order_ahead_review_order_summary_line_title;

    /** id/levelup_order_ahead_review_order_summary_tip */
    public static final int levelup_order_ahead_review_order_summary_tip =
            R.id.levelup_order_ahead_review_order_summary_tip;

    /** id/levelup_order_ahead_review_order_summary_tip_amount */
    public static final int levelup_order_ahead_review_order_summary_tip_amount =
            R.id.levelup_order_ahead_review_order_summary_tip_amount;

    /** id/levelup_order_ahead_review_order_summary_tip_picker */
    public static final int levelup_order_ahead_review_order_summary_tip_picker =
            R.id.levelup_order_ahead_review_order_summary_tip_picker;

    /** id/levelup_order_ahead_review_order_tip_choice_option_text */
    public static final int levelup_order_ahead_review_order_tip_choice_option_text =
            R.id.levelup_order_ahead_review_order_tip_choice_option_text;

    /** id/levelup_order_button */
    public static final int levelup_order_button = R.id.levelup_order_button;

    /** id/levelup_payment_method_detail_card_last_4_text */
    public static final int levelup_payment_method_detail_card_last_4_text =
            R.id.levelup_payment_method_detail_card_last_4_text;

    /** id/levelup_payment_method_detail_card_type_text */
    public static final int levelup_payment_method_detail_card_type_text =
            R.id.levelup_payment_method_detail_card_type_text;

    /** id/levelup_payment_method_detail_header_image */
    public static final int levelup_payment_method_detail_header_image =
            R.id.levelup_payment_method_detail_header_image;

    /** id/levelup_payment_method_detail_items */
    public static final int levelup_payment_method_detail_items =
            R.id.levelup_payment_method_detail_items;

    /** id/levelup_payment_method_detail_none_text */
    public static final int levelup_payment_method_detail_none_text =
            R.id.levelup_payment_method_detail_none_text;

    /** id/levelup_payment_token_message */
    public static final int levelup_payment_token_message = R.id.levelup_payment_token_message;

    /** id/levelup_places_list_featured_pager */
    public static final int levelup_places_list_featured_pager =
            R.id.levelup_places_list_featured_pager;

    /** id/levelup_places_list_map */
    public static final int levelup_places_list_map = R.id.levelup_places_list_map;

    /** id/levelup_places_list_search */
    public static final int levelup_places_list_search = R.id.levelup_places_list_search;

    /** id/levelup_question_prompt */
    public static final int levelup_question_prompt = R.id.levelup_question_prompt;

    /** id/levelup_rating_bar */
    public static final int levelup_rating_bar = R.id.levelup_rating_bar;

    /** id/levelup_rewards_current_status_blurb */
    public static final int levelup_rewards_current_status_blurb =
            R.id.levelup_rewards_current_status_blurb;

    /** id/levelup_rewards_current_status_label */
    public static final int levelup_rewards_current_status_label =
            R.id.levelup_rewards_current_status_label;

    /** id/levelup_rewards_item_earn_free */
    public static final int levelup_rewards_item_earn_free = R.id.levelup_rewards_item_earn_free;

    /** id/levelup_rewards_must_spend */
    public static final int levelup_rewards_must_spend = R.id.levelup_rewards_must_spend;

    /** id/levelup_rewards_no_order_button */
    public static final int levelup_rewards_no_order_button = R.id.levelup_rewards_no_order_button;

    /** id/levelup_rewards_no_order_text */
    public static final int levelup_rewards_no_order_text = R.id.levelup_rewards_no_order_text;

    /** id/levelup_rewards_progress */
    public static final int levelup_rewards_progress = R.id.levelup_rewards_progress;

    /** id/levelup_rewards_progress_amount_towards_current_goal */
    public static final int levelup_rewards_progress_amount_towards_current_goal =
            R.id.levelup_rewards_progress_amount_towards_current_goal;

    /** id/levelup_rewards_progress_earn */
    public static final int levelup_rewards_progress_earn = R.id.levelup_rewards_progress_earn;

    /** id/levelup_rewards_progress_image */
    public static final int levelup_rewards_progress_image = R.id.levelup_rewards_progress_image;

    /** id/levelup_rewards_progress_percent_towards_current_goal */
    public static final int levelup_rewards_progress_percent_towards_current_goal =
            R.id.levelup_rewards_progress_percent_towards_current_goal;

    /** id/levelup_rewards_progress_view */
    public static final int levelup_rewards_progress_view = R.id.levelup_rewards_progress_view;

    /** id/levelup_rewards_progress_visit */
    public static final int levelup_rewards_progress_visit = R.id.levelup_rewards_progress_visit;

    /** id/levelup_rewards_remaining_spend_amount */
    public static final int levelup_rewards_remaining_spend_amount =
            R.id.levelup_rewards_remaining_spend_amount;

    /** id/levelup_rewards_remaining_steps */
    public static final int levelup_rewards_remaining_steps = R.id.levelup_rewards_remaining_steps;

    /** id/levelup_rewards_spend_based_status_step_description */
    public static final int levelup_rewards_spend_based_status_step_description =
            R.id.levelup_rewards_spend_based_status_step_description;

    /** id/levelup_rewards_spend_based_status_step_image */
    public static final int levelup_rewards_spend_based_status_step_image =
            R.id.levelup_rewards_spend_based_status_step_image;

    /** id/levelup_rewards_spend_based_status_step_subtitle */
    public static final int levelup_rewards_spend_based_status_step_subtitle =
            R.id.levelup_rewards_spend_based_status_step_subtitle;

    /** id/levelup_rewards_spend_based_status_step_title */
    public static final int levelup_rewards_spend_based_status_step_title =
            R.id.levelup_rewards_spend_based_status_step_title;

    /** id/levelup_rewards_spend_based_status_steps_list_container */
    public static final int levelup_rewards_spend_based_status_steps_list_container =
            R.id.levelup_rewards_spend_based_status_steps_list_container;

    /** id/levelup_rewards_visit_based_status_step_description */
    public static final int levelup_rewards_visit_based_status_step_description =
            R.id.levelup_rewards_visit_based_status_step_description;

    /** id/levelup_rewards_visit_based_status_step_image */
    public static final int levelup_rewards_visit_based_status_step_image =
            R.id.levelup_rewards_visit_based_status_step_image;

    /** id/levelup_rewards_visit_based_status_step_subtitle */
    public static final int levelup_rewards_visit_based_status_step_subtitle =
            R.id.levelup_rewards_visit_based_status_step_subtitle;

    /** id/levelup_rewards_visit_based_status_step_title */
    public static final int levelup_rewards_visit_based_status_step_title =
            R.id.levelup_rewards_visit_based_status_step_title;

    /** id/levelup_rewards_visit_based_status_steps_list_container */
    public static final int levelup_rewards_visit_based_status_steps_list_container =
            R.id.levelup_rewards_visit_based_status_steps_list_container;

    /** id/levelup_rewards_will_earn */
    public static final int levelup_rewards_will_earn = R.id.levelup_rewards_will_earn;

    /** id/levelup_sprint_disclaimer */
    public static final int levelup_sprint_disclaimer = R.id.levelup_sprint_disclaimer;

    /** id/levelup_sprint_instructions */
    public static final int levelup_sprint_instructions = R.id.levelup_sprint_instructions;

    /** id/levelup_user_custom_attributes */
    public static final int levelup_user_custom_attributes = R.id.levelup_user_custom_attributes;

    /** id/levelup_user_date_of_birth */
    public static final int levelup_user_date_of_birth = R.id.levelup_user_date_of_birth;

    /** id/levelup_user_email */
    public static final int levelup_user_email = R.id.levelup_user_email;

    /** id/levelup_user_favorite_location */
    public static final int levelup_user_favorite_location = R.id.levelup_user_favorite_location;

    /** id/levelup_user_first_name */
    public static final int levelup_user_first_name = R.id.levelup_user_first_name;

    /** id/levelup_user_gender */
    public static final int levelup_user_gender = R.id.levelup_user_gender;

    /** id/levelup_user_last_name */
    public static final int levelup_user_last_name = R.id.levelup_user_last_name;

    /** id/levelup_user_new_password */
    public static final int levelup_user_new_password = R.id.levelup_user_new_password;

    /** id/levelup_user_phone */
    public static final int levelup_user_phone = R.id.levelup_user_phone;

    /** id/levelup_visit_based_loyalty_progress_view */
    public static final int levelup_visit_based_loyalty_progress_view =
            R.id.levelup_visit_based_loyalty_progress_view;

    /** id/levleup_merchant_rewards_empty_list_image */
    public static final int levleup_merchant_rewards_empty_list_image =
            R.id.levleup_merchant_rewards_empty_list_image;

    /** id/loyalty_available_credit */
    public static final int loyalty_available_credit = R.id.loyalty_available_credit;

    /** id/loyalty_progress_current_spend */
    public static final int loyalty_progress_current_spend = R.id.loyalty_progress_current_spend;

    /** id/loyalty_progress_earn */
    public static final int loyalty_progress_earn = R.id.loyalty_progress_earn;

    /** id/loyalty_progress_gauge */
    public static final int loyalty_progress_gauge = R.id.loyalty_progress_gauge;

    /** id/loyalty_progress_spend_total */
    public static final int loyalty_progress_spend_total = R.id.loyalty_progress_spend_total;

    /** id/pager */
    public static final int pager = R.id.pager;

    /** id/snackbar_action */
    public static final int snackbar_action = R.id.snackbar_action;

    /** id/welcome_text */
    public static final int welcome_text = R.id.welcome_text;

    /**
     * Holds constants only.
     */
    private IdResources() {
        // The private constructor already keeps outside code from calling it. The throw also makes
        // any attempt from inside the class, or through reflection with setAccessible, fail with
        // UnsupportedOperationException, so no instance of this constants holder can exist.
        throw new UnsupportedOperationException();
    }
}
