/*
 * Treats a click on any view as a change of fulfillment type and forwards it to the menu
 * fragment's onFulfillmentTypeChanged, without looking at which view was clicked.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class FragmentOnClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuFragment fragment;

    /* package */FragmentOnClickListener(AbstractOrderAheadMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onFulfillmentTypeChanged();
    }
}
