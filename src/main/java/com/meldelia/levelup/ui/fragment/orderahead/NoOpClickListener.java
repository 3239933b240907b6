/*
 * Accepts clicks on an item detail view and does nothing with them, whichever view was clicked.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class NoOpClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    /* package */NoOpClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Intentional no-op
    }
}
