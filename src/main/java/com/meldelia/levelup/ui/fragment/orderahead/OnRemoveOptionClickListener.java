/*
 * On click, updates the cart with the detail fragment's current cart item, but only when the
 * fragment's option selections validate. A failed validation leaves the cart untouched by this
 * listener.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class OnRemoveOptionClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    /* package */OnRemoveOptionClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        if (fragment.validateSelections()) {
            fragment.onUpdateCart(fragment.mCartItem);
        }
    }
}
