/*
 * Turns a tap on a pickup location row into a call to the picker fragment's onLocationPicked,
 * passing the row's underlying location.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;
import android.widget.AdapterView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.model.ProximateLocation;

/* package */final class PickupLocationItemClickListener implements AdapterView.OnItemClickListener {

    final AbstractPickupLocationPickerFragment fragment;

    private PickupLocationItemClickListener(AbstractPickupLocationPickerFragment fragment) {
        this.fragment = fragment;
    }

    // Package-visible constructor; the byte parameter is unused.
    PickupLocationItemClickListener(AbstractPickupLocationPickerFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, final int position,
            final long id) {
        // The adapter's items must be ProximateLocation objects, because any other item type makes
        // this cast throw. The wrapped Location is unwrapped and passed on.
        final ProximateLocation loc = (ProximateLocation) parent.getItemAtPosition(position);
        final Location location = loc.location;
        fragment.onLocationPicked(location);
    }
}
