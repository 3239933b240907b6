/*
 * Treats a click on any view as a cart change by calling the menu fragment's onCartChanged,
 * whichever view was clicked.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class OrderAheadRefreshClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuFragment fragment;

    /* package */OrderAheadRefreshClickListener(AbstractOrderAheadMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.onCartChanged();
    }
}
