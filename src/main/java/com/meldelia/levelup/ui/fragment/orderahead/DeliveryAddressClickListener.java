/*
 * Click handler that forwards every click on its view to the picker fragment's request for a new
 * address.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

final class DeliveryAddressClickListener implements View.OnClickListener {
    final AbstractDeliveryAddressPickerFragment fragment;
    DeliveryAddressClickListener(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final View view) {
        fragment.onNewAddressRequested();
    }
}
