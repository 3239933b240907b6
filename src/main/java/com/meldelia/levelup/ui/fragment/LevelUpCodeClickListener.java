package com.meldelia.levelup.ui.fragment;

import android.view.View;

/**
 * A delegate used to handle clicks on one of the buttons on
 * {@link AbstractLevelUpCodeFragment}.
 */
/* package */final class LevelUpCodeClickListener implements View.OnClickListener {
    
    /**
     * The fragment this delegates back to.
     */
    /* package */final AbstractLevelUpCodeFragment fragment;

    /**
     * Create a new instance using the given fragment to delegate back to.
     *
     * @param fragment The fragment to delegate to.
     */
    /* package */LevelUpCodeClickListener(final AbstractLevelUpCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The tags are compared by identity, so each button must be tagged with the exact enum
        // constant. A view with any other tag is ignored.
        if (view.getTag() == LoadedItemType.PAYMENT_TOKEN) {
            fragment.startPaymentTokenAction();
        } else if (view.getTag() == LoadedItemType.RECENT_ORDER) {
            fragment.showRecentOrder();
        }
    }
}
