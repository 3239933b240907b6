package com.meldelia.levelup.ui.adapter;

/**
 * Item for a {@link com.meldelia.levelup.ui.adapter.SummaryLineViewHolder2}.
 */
public final class SummaryLineItem implements ViewTypedItem {
    /**
     * The title of the entry.
     */
    final String title;

    /**
     * The formatted amount for the entry.
     */
    final String amount;

    /**
     * @param titleText the title text for the entry.
     * @param amountText the amount text for the entry.
     */
    public SummaryLineItem(final String titleText, final String amountText) {
        // amount is shown as given, already formatted by the caller.
        title = titleText;
        amount = amountText;
    }

    @Override
    public int getViewType() {
        // View type 4 selects SummaryLineViewHolder2 and must stay unique among items.
        return 4;
    }
}
