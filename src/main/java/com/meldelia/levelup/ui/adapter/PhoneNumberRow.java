package com.meldelia.levelup.ui.adapter;

/**
 * A phone number row.
 */
public final class PhoneNumberRow implements ViewTypedItem {

    /**
     * View type.
     */
    private static final int VIEW_TYPE = 8;

    /**
     * Phone number.
     */
    final String phoneNumber;

    /**
     * Constructor.
     *
     * @param phoneNumber the phone number.
     */
    public PhoneNumberRow(final String phoneNumber) {
        // Held as given; the holder formats it when bound.
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the view type for this instance.
     */
    @Override
    public int getViewType() {
        // View type 8 maps to PhoneNumberViewHolder.
        return VIEW_TYPE;
    }
}
