/*
 * List entry wrapping a CompletedOrder for the summary row, with view type 4;
 * SummaryLineViewHolder reads the order from it on bind.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;

final class SummaryListItem implements ListItem {

    @NonNull
    final CompletedOrder order;

    @Override
    public final int getViewType() {
        return 4;
    }

    public SummaryListItem(@NonNull final CompletedOrder order) {
        this.order = order;
    }
}
