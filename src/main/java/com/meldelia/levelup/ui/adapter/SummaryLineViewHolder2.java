/*
 * RecyclerView row showing one title and amount pair of the order summary. The constructor
 * inflates the line layout and finds both text views once, and each bind copies the
 * SummaryLineItem's strings into them.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * A simple title + amount line in the order summary.
 */
final class SummaryLineViewHolder2 extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Parent adapter.
     */
    final ReviewOrderAdapter listener;

    private final TextView titleView;

    private final TextView amountView;

    @Override
    public final void bind(final ViewTypedItem item) {
        // The item must be a SummaryLineItem, since the cast fails for any other ViewTypedItem;
        // the amount arrives already formatted.
        final SummaryLineItem summaryLineItem = (SummaryLineItem) item;

        titleView.setText(summaryLineItem.title);
        amountView.setText(summaryLineItem.amount);
    }

    /**
     * @param fragment parent adapter
     * @param parent parent viewgroup
     */
    public SummaryLineViewHolder2(final ReviewOrderAdapter fragment, final ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources
                        .levelup_order_ahead_review_order_summary_line, parent, false));
        listener = fragment;

        titleView = (TextView) ViewUtils.findView(itemView, IdResources
                        .levelup_order_ahead_review_order_summary_line_title);

        amountView = (TextView) ViewUtils.findView(itemView, IdResources
                        .levelup_order_ahead_review_order_summary_line_amount);
    }
}
