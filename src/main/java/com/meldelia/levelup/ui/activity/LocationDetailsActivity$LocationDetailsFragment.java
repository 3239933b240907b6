package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.AbstractLocationDetailsFragment;

/**
 * The details of one location (address, phone, hours and its map) shown by
 * {@link LocationDetailsActivity}.
 */
public final class LocationDetailsActivity$LocationDetailsFragment
        extends AbstractLocationDetailsFragment {

    /**
     * Sets {@code args} as the fragment's arguments, holding the location to show.
     *
     * @param args the arguments bundle.
     * @param locationId the web service ID of the location.
     */
    public void initArguments(@NonNull final Bundle args, final long locationId) {
        // locationId is not checked here. Any long, including zero or a negative one, is stored as
        // given.
        putLocationId(args, locationId);
    }
}
