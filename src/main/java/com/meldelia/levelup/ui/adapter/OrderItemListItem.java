/*
 * List entry wrapping one CompletedOrderItem, with view type 3; OrderItemViewHolder reads the item
 * from its public field on bind.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.CompletedOrderItem;

final class OrderItemListItem implements ListItem {

    @NonNull
    public final CompletedOrderItem item;

    @Override
    public final int getViewType() {
        return 3;
    }

    public OrderItemListItem(@NonNull final CompletedOrderItem item) {
        this.item = item;
    }
}
