/*
 * Holds a reward row's root view and its title, description, icon and pause switch, each looked up
 * once by id when the holder is made. RewardAdapter keeps the holder in the row's tag so later
 * binds of the same view reuse these references.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder for {@link com.meldelia.levelup.core.model.Reward}s.
 */
final class RewardViewHolder {

    /**
     * The root row, which the adapter uses for resources, context and the background color.
     */
    final View view;

    final TextView titleView;
    final TextView descriptionView;
    final NetworkImageView imageView;
    final SwitchCompat switchView;

    /**
     * Holds a reward item view.
     */
    public RewardViewHolder(final View view) {
        this.view = view;
        this.titleView = (TextView) ViewUtils.findView(view,
                        IdResources.levelup_merchant_rewards_list_item_title);
        this.descriptionView = (TextView) ViewUtils.findView(view,
                        IdResources.levelup_merchant_rewards_list_item_description);
        this.imageView = (NetworkImageView) ViewUtils.findView(view,
                        IdResources.levelup_merchant_rewards_list_item_image);
        this.switchView = (SwitchCompat) ViewUtils.findView(view,
                        IdResources.levelup_merchant_rewards_list_item_switch);
    }
}
