/*
 * Lets Android rebuild SuggestedOrderOption values from a Parcel through their package-private
 * constructor, and creates typed arrays when a reader asks.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A creator for suggested orders options.
 */
final class SuggestedOrderOptionCreator implements Parcelable.Creator<SuggestedOrderOption> {
    @Override
    public SuggestedOrderOption createFromParcel(final Parcel source) {
        return new SuggestedOrderOption(source);
    }

    @Override
    public SuggestedOrderOption[] newArray(final int size) {
        // The array has the requested length, and all of its slots are null.
        return new SuggestedOrderOption[size];
    }
}
