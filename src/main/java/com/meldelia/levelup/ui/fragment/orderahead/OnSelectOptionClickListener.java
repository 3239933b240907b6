/*
 * On click, removes the detail fragment's current cart item from the cart. Unlike the add and
 * update listeners, it runs no selection validation first.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/* package */final class OnSelectOptionClickListener implements View.OnClickListener {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    /* package */OnSelectOptionClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onRemoveFromCart(fragment.mCartItem);
    }
}
