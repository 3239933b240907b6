/*
 * On click, adds the detail fragment's current cart item to the cart, but only when the fragment's
 * option selections validate. Otherwise the click has no effect here.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class OnAddOptionClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    /* package */OnAddOptionClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        if (fragment.validateSelections()) {
            fragment.onAddToCart(fragment.mCartItem);
        }
    }
}
