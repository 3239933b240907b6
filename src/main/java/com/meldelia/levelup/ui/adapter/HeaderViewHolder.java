/*
 * Binds a HeaderRow into the review order header layout, showing its title and, when present, its
 * subtitle. The adapter creates this holder for view type 1, and bind casts the item to HeaderRow,
 * so any other item type reaching it fails with a ClassCastException.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder for the review order header.
 */
final class HeaderViewHolder extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Subtitle view.
     */
    private final TextView subtitleView =
            (TextView) ViewUtils.findView(itemView,
                    IdResources.levelup_order_ahead_review_order_header_subtitle);

    /**
     * Title view.
     */
    private final TextView titleView =
            (TextView) ViewUtils.findView(itemView,
                    IdResources.levelup_order_ahead_review_order_header_title);
    /**
     * Adapter.
     */
    final ReviewOrderAdapter adapter;

    public HeaderViewHolder(ReviewOrderAdapter adapter, ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                LayoutResources.levelup_order_ahead_review_order_header, group, false));
        this.adapter = adapter;
    }

    @Override
    public void bind(ViewTypedItem item) {
        HeaderRow receipt = (HeaderRow) item;
        // A null or empty subtitle collapses the subtitle view with GONE so the title stands
        // alone. The text is still set in either case, so a recycled row never keeps an old
        // subtitle.
        subtitleView.setVisibility(TextUtils.isEmpty(receipt.subtitle)
                                           ? View.GONE
                                           : View.VISIBLE);
        subtitleView.setText(receipt.subtitle);
        titleView.setText(receipt.title);
    }
}
