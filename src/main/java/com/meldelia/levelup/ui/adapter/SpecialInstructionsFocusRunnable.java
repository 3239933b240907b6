package com.meldelia.levelup.ui.adapter;

/**
 * Action registered on the {@link android.widget.EditText} in the special instructions row; it
 * notifies the listener.
 */
final class SpecialInstructionsFocusRunnable implements Runnable {
    final SpecialInstructionsViewHolder viewHolder;

    final ReviewOrderAdapter owner;

    SpecialInstructionsFocusRunnable(
            final SpecialInstructionsViewHolder viewHolder,
            final ReviewOrderAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Same end-of-editing callback as the back-press listener, so either way finishes the
        // instructions.
        if (viewHolder.listener.listener != null) {
            viewHolder.listener.listener.onLocationClicked();
        }
    }
}
