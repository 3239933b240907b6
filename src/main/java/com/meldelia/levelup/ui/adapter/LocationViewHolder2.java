/*
 * Binds a LocationRow's title and subtitle into the review order location layout, which the
 * adapter inflates for view type 2. Unlike the header row, the subtitle view stays visible even
 * when its text is empty.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

final class LocationViewHolder2 extends RecyclerView.ViewHolder implements ReviewRowBinder {
    /**
     * Subtitle view.
     */
    private final TextView subtitleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_location_subtitle);
    /**
     * Title view.
     */
    private final TextView titleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_location_title);
    final ReviewOrderAdapter adapter;

    public LocationViewHolder2(ReviewOrderAdapter adapter, ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                LayoutResources.levelup_order_ahead_review_order_location, group, false));
        this.adapter = adapter;
    }
    @Override
    public void bind(ViewTypedItem item) {
        // The cast depends on only LocationRow items reporting view type 2, the type that selects
        // this holder.
        LocationRow status = (LocationRow) item;
        subtitleView.setText(status.subtitle);
        titleView.setText(status.title);
    }
}
