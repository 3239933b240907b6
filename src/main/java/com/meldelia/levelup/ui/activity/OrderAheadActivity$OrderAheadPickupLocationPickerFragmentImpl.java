/*
 * Closes the pickup location picker and passes the chosen location to
 * OrderAheadActivity.onPickupLocationPicked. That method applies the location or, for null, shows
 * a no-locations error.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment;

/**
 * Implementation of fragment that shows pickup locations.
 */
public final class OrderAheadActivity$OrderAheadPickupLocationPickerFragmentImpl
        extends AbstractPickupLocationPickerFragment {

    @Override
    protected final void onLocationPicked(final Location location) {
        getFragmentManager().popBackStack();

        OrderAheadActivity.onPickupLocationPicked((OrderAheadActivity) getActivity(), location);
    }
}
