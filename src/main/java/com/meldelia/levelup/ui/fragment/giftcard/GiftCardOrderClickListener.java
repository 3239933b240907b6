package com.meldelia.levelup.ui.fragment.giftcard;

import android.view.View;

/**
 * Click listener for the {@link AbstractGiftCardOrderFragment}.
 */
final class GiftCardOrderClickListener implements View.OnClickListener {
    /** Order fragment to notify when the order occurs. */
    final AbstractGiftCardOrderFragment orderFragment;

    /**
     * @param orderFragment the fragment.
     */
    GiftCardOrderClickListener(final AbstractGiftCardOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onClick(final View v) {
        // Routes the click to a static handler on the fragment, so this listener holds no logic of
        // its own.
        AbstractGiftCardOrderFragment.onOrderClick(orderFragment);
    }
}
