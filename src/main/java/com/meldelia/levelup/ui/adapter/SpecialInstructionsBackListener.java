/*
 * Sends a back press in the special instructions field to the parent adapter's listener as
 * onLocationClicked, the same call the done action makes; with no listener set, the press is
 * ignored here.
 */
package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.ui.view.OnBackPressedListener;

/**
 * Handles back press events and forwards them to the listener.
 */
final class SpecialInstructionsBackListener implements OnBackPressedListener {
    final SpecialInstructionsViewHolder viewHolder;

    final ReviewOrderAdapter owner;

    SpecialInstructionsBackListener(
            final SpecialInstructionsViewHolder viewHolder,
            final ReviewOrderAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        if (viewHolder.listener.listener != null) {
            viewHolder.listener.listener.onLocationClicked();
        }
    }
}
