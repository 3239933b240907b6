package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;

/**
 * A location row.
 */
public final class LocationRow implements ViewTypedItem {

    /**
     * View type.
     */
    private static final int VIEW_TYPE = 2;

    /**
     * Subtitle.
     */
    public final String subtitle;

    /**
     * Title.
     */
    public final String title;

    /**
     * Constructor.
     *
     * @param viewableOrder the order instance to create from.
     */
    public LocationRow(final ViewableOrder viewableOrder) {

        // Values are copied from the order once, so later changes to the order need a new row.
        subtitle = viewableOrder.getLocationSubtitle();
        title = viewableOrder.getLocationTitle();
    }

    /**
     * @return the view type for this instance.
     */
    @Override
    public int getViewType() {
        // View type 2 maps to LocationViewHolder2.
        return VIEW_TYPE;
    }
}
