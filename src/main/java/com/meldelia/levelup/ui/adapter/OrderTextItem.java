/*
 * A plain text row for OrderAheadAdapter; its view type 1 selects OrderHeaderViewHolder.
 */
package com.meldelia.levelup.ui.adapter;

final class OrderTextItem implements ListItem {

    public final String text;

    public OrderTextItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
