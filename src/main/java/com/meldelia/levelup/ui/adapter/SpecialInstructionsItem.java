package com.meldelia.levelup.ui.adapter;

/**
 * Item for a {@link com.meldelia.levelup.ui.adapter.SpecialInstructionsViewHolder}.
 */
public final class SpecialInstructionsItem implements ViewTypedItem {
    /**
     * The text to bind to the view.
     */
    final String text;

    /**
     * The max length for the view.
     */
    final int maxLength;

    /**
     * @param specialInstructionsText text
     * @param specialInstructionsMaxLength max length of the input field
     */
    public SpecialInstructionsItem(final String specialInstructionsText,
            final int specialInstructionsMaxLength) {
        // maxLength becomes an InputFilter limit when bound; text is set with the watcher
        // detached.
        text = specialInstructionsText;
        maxLength = specialInstructionsMaxLength;
    }

    @Override
    public int getViewType() {
        // View type 3 selects SpecialInstructionsViewHolder; it must not clash with other item
        // types.
        return 3;
    }
}
