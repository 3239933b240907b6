package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.ui.text.TextWatcherAdapter;

/**
 * Listens to changes to the {@link android.widget.EditText} in the special instructions row and
 * forwards them to the listener.
 */
final class SpecialInstructionsTextWatcher extends TextWatcherAdapter {
    final SpecialInstructionsViewHolder viewHolder;

    final ReviewOrderAdapter owner;

    SpecialInstructionsTextWatcher(
            final SpecialInstructionsViewHolder viewHolder,
            final ReviewOrderAdapter owner) {
        super();
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    /**
     * Notify the listener that new text has been entered.
     *
     * @param text new text
     * @param iStart ignored
     * @param iBefore ignored
     * @param iCount ignored
     */
    @Override
    public final void onTextChanged(final CharSequence text, final int iStart, final int iBefore,
            final int iCount) {
        // Forwards every change, including deletions; nothing is sent while no listener is set.
        if (viewHolder.listener.listener != null) {
            viewHolder.listener.listener.onSpecialInstructionsChanged(text);
        }
    }
}
