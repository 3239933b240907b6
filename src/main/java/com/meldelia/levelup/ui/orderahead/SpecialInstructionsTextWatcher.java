package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.orderahead.item.SpecialInstructionsItem;
import com.meldelia.levelup.ui.text.TextWatcherAdapter;

/**
 * Stores the edited special instructions in the item and reports them to the holder's listener.
 */
final class SpecialInstructionsTextWatcher extends TextWatcherAdapter {

    /**
     * View displaying the special instructions.
     */
    @NonNull
    final SpecialInstructionsViewHolder mHost;

    /**
     * Model for the special instructions.
     */
    @NonNull
    final SpecialInstructionsItem mItem;

    /**
     * Constructor.
     *
     * @param host The view holder for the special instructions.
     * @param item The special instruction item.
     */
    SpecialInstructionsTextWatcher(@NonNull final SpecialInstructionsViewHolder host,
            @NonNull final SpecialInstructionsItem item) {
        mHost = host;
        mItem = item;
    }

    @Override
    public void onTextChanged(@Nullable final CharSequence s,
            final int start,
            final int before,
            final int count) {
        // A null CharSequence is stored as null rather than as an empty string.
        String newName = null;

        if (s != null) {
            newName = s.toString();
        }
        // The item is updated before the store is told, so the model already holds the text when
        // setSpecialInstructions runs.
        mItem.text = newName;
        mHost.mListener.setSpecialInstructions(newName);
    }

}
