/*
 * List entry wrapping a CompletedOrder for the location row, with view type 2; LocationViewHolder
 * reads the order from it on bind.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;

final class LocationListItem implements ListItem {
    @NonNull
    final CompletedOrder order;

    @Override
    public final int getViewType() {
        return 2;
    }

    public LocationListItem(@NonNull final CompletedOrder order) {
        this.order = order;
    }
}
