package com.meldelia.levelup.ui.adapter;

/**
 * A header row.
 */
public final class HeaderRow implements ViewTypedItem {

    /**
     * View type.
     */
    private static final int VIEW_TYPE = 1;

    /**
     * Sequence number.
     */
    private final long sequence;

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
     * @param title the title
     * @param subtitle the subtitle
     * @param sequence the sequence number
     */
    public HeaderRow(final String title, final String subtitle, final long sequence) {
        // The sequence is stored but not read by the shown code.
        this.sequence = sequence;
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * @return the view type for this instance.
     */
    @Override
    public int getViewType() {
        // View type 1 maps to HeaderViewHolder in ReviewOrderAdapter.
        return VIEW_TYPE;
    }
}
