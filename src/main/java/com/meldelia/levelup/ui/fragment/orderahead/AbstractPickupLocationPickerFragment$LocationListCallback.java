/*
 * Receives the first-page location list and passes it to an AbstractPickupLocationPickerFragment
 * through onLocationsLoaded. It is parcelable and is saved by the fragment. The Parcel constructor
 * does not restore the fragment field, so a restored instance delivers nothing until the
 * fragment's onStart sets the field again; onStop clears it.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback;

/**
 * A {@link AbstractLocationListRefreshCallback} for
 * {@link com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment}.
 */
public class AbstractPickupLocationPickerFragment$LocationListCallback
        extends AbstractLocationListRefreshCallback {

    public static final Parcelable.Creator<AbstractPickupLocationPickerFragment$LocationListCallback>
            CREATOR =
            createCreator(AbstractPickupLocationPickerFragment$LocationListCallback.class);

    /**
     * The fragment to handle the result.
     */
    AbstractPickupLocationPickerFragment fragment;

    public AbstractPickupLocationPickerFragment$LocationListCallback(final AbstractRequest request,
                                   final AbstractPickupLocationPickerFragment fragment) {
        // The class name is passed to the superclass alongside the request.
        super(request, AbstractPickupLocationPickerFragment$LocationListCallback.class.getName());
        this.fragment = fragment;
    }

    /**
     * The fragment reference is not read from the parcel, so it is null until setCallbackFragment
     * runs.
     */
    public AbstractPickupLocationPickerFragment$LocationListCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity
                                          supportFragmentManager,
                                  final Parcelable result) {
        // The cast assumes this callback is only used for location-list requests.
        final LocationList resultList = (LocationList) result;

        // A detached or not-yet-reattached fragment means the result is dropped here rather than
        // delivered.
        if (null != fragment) {
            fragment.onLocationsLoaded(resultList);
        }
    }
}
