/*
 * Shows one item of a completed order as two lines. The first is its name, with the quantity added
 * when more than one was ordered, and the second describes its selected options.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.CompletedOrderItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

final class OrderItemViewHolder extends RecyclerView.ViewHolder implements
        ViewHolderBinder {

    @NonNull
    private final TextView nameView;

    @NonNull
    final OrderAheadAdapter owner;

    @NonNull
    private final TextView optionsView;

    @Override
    public final void bind(@NonNull final ListItem listItem) {
        // The cast assumes only OrderItemListItem entries are bound to this holder.
        final OrderItemListItem orderItemListItem = (OrderItemListItem) listItem;
        final CompletedOrderItem orderItem = orderItemListItem.item;

        // A quantity of 1, 0 or below shows the bare name. For example, quantity 3 passes the name
        // and Integer 3 to the quantity format string, whose resource sets the wording.
        if (orderItem.getQuantity() > 1) {
            this.nameView.setText(this.owner.context.getString(
                    LevelUpStringIds.levelup_order_ahead_completed_order_item_with_quantity,
                orderItem.getName(), Integer.valueOf(orderItem.getQuantity())));
        } else {
            this.nameView.setText(orderItem.getName());
        }

        // The options text is set on every bind, so a reused row never keeps the previous item's
        // options.
        this.optionsView.setText(orderItem.getSelectedOptionsDescription());
    }

    public OrderItemViewHolder(@NonNull final OrderAheadAdapter owner,
            @NonNull final ViewGroup parent) {
        // The name and options views are looked up once here and reused across binds.
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_completed_order_order_item, parent, false));
        this.owner = owner;
        this.nameView = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_order_item_title);
        this.optionsView = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_order_item_subtitle);
    }
}
