package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.core.model.MonetaryValue;

/**
 * Item for a {@link com.meldelia.levelup.ui.adapter.TipViewHolder}.
 */
public final class TipItem implements ViewTypedItem {
    /**
     * The tip percent of the entry.
     */
    final int tipPercent;

    /**
     * The given amount for the entry based on the suggested percent.
     */
    final MonetaryValue amount;

    /**
     * @param tipAmount the tip amount
     * @param tipPercent the tip percent
     */
    public TipItem(final MonetaryValue tipAmount, final int tipPercent) {
        // tipPercent picks the spinner row; amount is shown beside it.
        this.tipPercent = tipPercent;
        amount = tipAmount;
    }

    @Override
    public int getViewType() {
        // View type 5 selects TipViewHolder and must stay unique among items.
        return 5;
    }
}
