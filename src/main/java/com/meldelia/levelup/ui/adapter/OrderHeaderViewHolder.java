/*
 * Holds the header row shown for OrderTextItem entries of OrderAheadAdapter. The constructor
 * inflates the header layout against the parent without attaching it, as RecyclerView expects, and
 * looks up the title view once. bind then only sets the text, so a recycled holder just receives
 * new text.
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
 * A ViewHolder for a text item in a RecyclerView of the {@link OrderAheadAdapter OrderAheadAdapter}.
 */
final class OrderHeaderViewHolder extends RecyclerView.ViewHolder
        implements ViewHolderBinder<OrderTextItem> {

    /** The TextView that'll contain the item's name. */
    private final TextView titleView;

    final OrderAheadAdapter adapter;

    public OrderHeaderViewHolder(OrderAheadAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.levelup_order_ahead_completed_order_header, parent, false));
        this.adapter = adapter;

        titleView = (TextView) ViewUtils.findView(itemView, IdResources.levelup_order_ahead_completed_order_header_title);
    }

    @Override
    public void bind(OrderTextItem listItem) {
        titleView.setText(listItem.text);
    }
}
