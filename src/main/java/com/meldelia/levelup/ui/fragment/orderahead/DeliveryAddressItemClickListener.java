/*
 * Forwards a tap on an address row to the picker fragment as the chosen address.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;
import android.widget.AdapterView;

import com.meldelia.levelup.core.model.UserAddress;

final class DeliveryAddressItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractDeliveryAddressPickerFragment fragment;
    
    DeliveryAddressItemClickListener(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view,
            final int position, final long id) {
        // The item at the tapped position is cast to UserAddress, so the list's adapter must hold
        // only UserAddress items.
        fragment.onAddressSelected((UserAddress) adapterView.getItemAtPosition(position));
    }
}
